/*
 * Lists the three outcomes of checking a push subscription: none, a valid one, or one held with
 * another Fcm.
 */
package com.jalberix.wialon.domain.interactor.notifications

sealed class PushesCheckResult {
    object NoSubscription : PushesCheckResult()
    object HaveValidSubscription : PushesCheckResult()
    object HaveSubscriptionWithAnotherFcm : PushesCheckResult()
}
