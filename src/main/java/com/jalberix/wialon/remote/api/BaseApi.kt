/*
 * Base for HTTP API classes, handling their failures. withTry wraps a call and turns Gson parse
 * failures into InvalidDataStructureException. throwNetworkException closes a failed response and
 * raises a typed exception for its status code.
 */
package com.jalberix.wialon.remote.api

import android.util.Log
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import okhttp3.Response

open class BaseApi {

    /**
     * Every Exception is logged, then rethrown after mapping. Errors that are not Exceptions pass
     * through without logging.
     */
    protected fun <T> withTry(block: () -> T): T {
        return try {
            block.invoke()
        } catch (e: Exception) {
            Log.e("WITH_TRY", "Unexpected exception was catch in withTry block", e)
            throw catchParsingException(e)
        }
    }

    /**
     * Returns a new InvalidDataStructureException for Gson failures, without the original as its
     * cause, so the parse details survive only in the log. Other exceptions are returned
     * unchanged.
     */
    protected fun catchParsingException(e: Exception): Exception {
        return if (e is JsonParseException || e is JsonSyntaxException) {
            InvalidDataStructureException()
        } else {
            e
        }
    }

    /**
     * Code and message are read before close, which releases the response body. The method always
     * throws, even for a 2xx code.
     */
    protected fun throwNetworkException(response: Response) {
        val code = response.code
        val message = response.message
        response.close()
        // Exact codes are checked before the ranges. For example, 503 becomes
        // ServiceUnavailableException, 429 becomes ClientException(429, message) and 302 becomes
        // NetworkException(302, message).
        throw when (code) {
            BadRequestException.CODE -> BadRequestException()
            UnauthorizedException.CODE -> UnauthorizedException()
            ForbiddenException.CODE -> ForbiddenException()
            NotFoundException.CODE -> NotFoundException()
            InternalServerErrorException.CODE -> InternalServerErrorException()
            BadGatewayException.CODE -> BadGatewayException()
            ServiceUnavailableException.CODE -> ServiceUnavailableException()
            GatewayTimeoutException.CODE -> GatewayTimeoutException()
            in 400..499 -> ClientException(code, message)
            in 500..599 -> ServerException(code, message)
            else -> NetworkException(code, message)
        }
    }
}
