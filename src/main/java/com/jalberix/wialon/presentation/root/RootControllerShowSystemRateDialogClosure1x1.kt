package com.jalberix.wialon.presentation.root

import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.Task

/**
 * Keeps no state, so one instance serves every review flow request.
 */
internal object RootControllerShowSystemRateDialogClosure1x1 : OnCompleteListener<Void> {
    // The outcome of the review flow is ignored
    override fun onComplete(task: Task<Void>) {}
}
