/*
 * On a successful feedback-info result, hands the info and the stored text to FirestoreLogger to
 * create a feedback entry, while a failure is dropped silently.
 */
package com.jalberix.wialon.presentation.root

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.interactor.feedbackinfo.FeedbackInfo
import com.jalberix.wialon.firebase.FirestoreLogger

/**
 * The text is fixed at construction, so each submission needs its own instance.
 */
class RootPresenterOnNeedsWorkSubmittedClosure(val text: String) : (Either<Failure, FeedbackInfo>) -> Unit {
    override fun invoke(it: Either<Failure, FeedbackInfo>) {
        it.either({ }) { info -> FirestoreLogger.createUserFeedbackCollection(info, text) }
    }

}
