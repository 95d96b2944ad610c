package com.jalberix.wialon.data.repository.notification

/**
 * Declares a nested callback type invoked, without payload, on push receipt.
 */
interface PushProvider {
    interface PushReceiver {
        fun onMessageReceive()
    }
}
