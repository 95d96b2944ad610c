/*
 * Lists every failure kind as a stateless singleton object under one sealed parent.
 */
package com.jalberix.wialon.domain.core.failure

/**
 * Being sealed, the set of subtypes is closed, so a `when` over a Failure can be exhaustive
 * without an else branch; no subtype carries a message or code.
 */
sealed class Failure {
    object NotFoundFailure : Failure()
    object NetworkConnection : Failure()
    object InvalidSessionFailure : Failure()
    object InvalidTokenFailure : Failure()
    object ServerError : Failure()
    object AccountNotAddedFailure : Failure()
    object AccessDeniedFailure : Failure()
    object LocalExpirationFailure : Failure()
    object NoSidFailure: Failure()
    object InvalidCredentialsFailure: Failure()
    object TokenNotFoundFailure: Failure()
    object UnknownFailure: Failure()
    object UnresolvedZone: Failure()
    object FcmTokenNotAvailable : Failure()

}
