/*
 * Holds either a result or a server error. The data constructor leaves the error null, and the
 * error constructor leaves the result null.
 */
package com.jalberix.wialon.remote.api

import com.jalberix.wialon.remote.model.Error

class RemoteResponse<out T> {
    val result: T?
    val error: Error?

    constructor(data: T) {
        this.result = data
        this.error = null
    }

    constructor(error: Error) {
        this.result = null
        this.error = error
    }

    /**
     * True only for responses built with the data constructor.
     */
    fun isSuccessful() = error == null
}
