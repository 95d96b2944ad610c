/*
 * On success, hands the local expiration info to FirestoreLogger together with the main API URL
 * and the ajax and local version values from UrlSource. Failures are ignored.
 */
package com.jalberix.wialon.presentation.root

import com.jalberix.wialon.data.UrlSource
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.interactor.localexpiration.LocalExpirationInfo
import com.jalberix.wialon.firebase.FirestoreLogger

internal object RootPresenterShowLocalExpiredAlertClosure : (Either<Failure, LocalExpirationInfo>) -> Unit {
    override fun invoke(it: Either<Failure, LocalExpirationInfo>) {
        it.either({ _: Failure -> }, { info: LocalExpirationInfo ->
            FirestoreLogger.createCollection(
                UrlSource.mainApiUrl.replace("http://", "").replace("https://", ""), info,
                UrlSource.ajaxVersion, UrlSource.localVersion, true
            )
        })
    }
}
