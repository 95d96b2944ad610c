/*
 * Use case that loads account expiration info from its repository, passing along the flag set
 * through params. params must be called first: until then the flag is null, and run returns
 * left(UnknownFailure) without querying the repository.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.left
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.ExpirationInfo
import com.jalberix.wialon.domain.repository.ExpirationInfoRepository
import javax.inject.Inject

class CheckAccountExpiration @Inject constructor(
        private val expirationInfoRepository: ExpirationInfoRepository
) : UseCase<ExpirationInfo>() {

    /**
     * Holds the allowNotification argument, which run forwards unchanged to getExpirationInfo.
     */
    private var refresh: Boolean? = null

    fun params(allowNotification: Boolean): CheckAccountExpiration {
        this.refresh = allowNotification
        return this
    }

    override suspend fun run(): Either<Failure, ExpirationInfo> {
        return refresh?.let { right(expirationInfoRepository.getExpirationInfo(it)) }
                ?: left(Failure.UnknownFailure)
    }
}
