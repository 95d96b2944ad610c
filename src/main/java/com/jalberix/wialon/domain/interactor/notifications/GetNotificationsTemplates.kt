/*
 * Reads the repository's notification templates and returns them sorted by name through
 * NaturalOrderComparator, wrapped as a successful result.
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.core.NaturalOrderComparator
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.NotificationRepository
import com.jalberix.wialon.domain.entities.NotificationTemplate
import javax.inject.Inject

class GetNotificationsTemplates @Inject constructor(private val repository: NotificationRepository) : UseCase<List<NotificationTemplate>>() {
    /**
     * Every template must carry a name, since a null name throws on the !! assertion; a new
     * comparator is built for each comparison.
     */
    override suspend fun run() = repository.notificationTemplates
        .sortedWith(Comparator { o1, o2 -> NaturalOrderComparator().compare(o1.name!!, o2.name!!) })
        .right()
}
