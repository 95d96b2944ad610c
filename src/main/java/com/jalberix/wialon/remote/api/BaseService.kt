/*
 * Base for services that unwrap RemoteResponse results. A set error object is turned into an
 * EnterpriseException, with fixed messages for known server error codes. Otherwise the result is
 * returned. The three checkError forms end in the same extension, and the JvmName tags stop them
 * from clashing, since each takes a RemoteResponse after type erasure.
 */
package com.jalberix.wialon.remote.api

import com.jalberix.wialon.data.EnterpriseException

open class BaseService {
    /**
     * Member form for callers who pass the response as an argument.
     */
    @JvmName("checkErrorOf") protected fun <T> checkError(response: RemoteResponse<T>): T = response.checkError()

    /**
     * Casts a star-typed or nullable response to the caller's expected T. Erasure means the cast
     * checks only that it is a RemoteResponse, so a wrong T fails later where the result is used.
     * A null receiver fails at the cast.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmName("checkErrorAs")
    protected fun <T> RemoteResponse<*>?.checkError(): T = (this as RemoteResponse<T>).checkError()

    /**
     * The error wins whenever it is set. For example, code 8 throws EnterpriseException(8,
     * "Invalid user name or password"), while an unlisted code such as 12 keeps the server's own
     * message.
     */
    protected fun <T> RemoteResponse<T>.checkError(): T {
        val error = this.error
        if (error != null) {
            throw when (error.code) {
                1 -> EnterpriseException(1, "Invalid session")
                2 -> EnterpriseException(2, "Invalid service name")
                3 -> EnterpriseException(3, "Invalid result")
                4 -> EnterpriseException(4, "Invalid input")
                5 -> EnterpriseException(5, "Error performing request")
                6 -> EnterpriseException(6, "Unknown error")
                7 -> EnterpriseException(7, "Access denied")
                8 -> EnterpriseException(8, "Invalid user name or password")
                9 -> EnterpriseException(9, "Authorization server is unavailable")
                10 -> EnterpriseException(10, "Reached limit of concurrent requests")
                11 -> EnterpriseException(11, "Password reset error")
                14 -> EnterpriseException(14, "Billing error")
                1001 -> EnterpriseException(1001, "No messages for selected interval")
                1002 -> EnterpriseException(1002, "Item with such unique property already exists or item cannot be created according to billing restrictions")
                1003 -> EnterpriseException(1003, "Only one request is allowed at the moment")
                1004 -> EnterpriseException(1004, "Limit of messages has been exceeded")
                1005 -> EnterpriseException(1005, "Execution time has exceeded the limit")
                1006 -> EnterpriseException(1006, "Exceeding the limit of attempts to enter a two-factor authorization code")
                1011 -> EnterpriseException(1011, "Your IP has changed or session has expired")
                2014 -> EnterpriseException(2014, "Selected user is a creator for some system objects, thus this user cannot be bound to a new account")
                2015 -> EnterpriseException(2015, "Sensor deleting is forbidden because of using in another sensor or advanced properties of the unit")
                else -> EnterpriseException(error.code, error.message)
            }
        } else {
            // A success holding null data throws here because of the non-null assertion.
            return this.result!!
        }
    }
}
