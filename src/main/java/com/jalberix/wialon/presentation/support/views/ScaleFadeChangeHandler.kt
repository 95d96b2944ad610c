/*
 * Builds the animator for a Conductor screen change. The incoming view fades in while the outgoing
 * one fades out and shrinks to 80 percent, and all animations start together.
 */
package com.jalberix.wialon.presentation.support.views

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.changehandler.AnimatorChangeHandler

class ScaleFadeChangeHandler : AnimatorChangeHandler(-1, true) {
    override fun getAnimator(
        container: ViewGroup,
        from: View?,
        to: View?,
        isPush: Boolean,
        toAddedToContainer: Boolean
    ): Animator {
        val animatorSet = AnimatorSet()
        if (to != null) {
            // A view just added starts transparent, and one already in the container fades from
            // its current alpha.
            val fromAlpha = if (toAddedToContainer) 0f else to.alpha
            animatorSet.play(ObjectAnimator.ofFloat(to, View.ALPHA, fromAlpha, 1f))
        }
        if (from != null) {
            animatorSet.play(ObjectAnimator.ofFloat(from, View.ALPHA, 0f))
            animatorSet.play(ObjectAnimator.ofFloat(from, View.SCALE_X, 0.8f))
            animatorSet.play(ObjectAnimator.ofFloat(from, View.SCALE_Y, 0.8f))
        }
        return animatorSet
    }

    /**
     * The outgoing view keeps its final alpha and scale, and nothing is reset.
     */
    override fun resetFromView(from: View) {}
}
