package com.jalberix.wialon.data.repository

import android.util.Log
import com.jalberix.wialon.data.EnterpriseException
import com.jalberix.wialon.data.toDomain
import kotlin.KotlinNullPointerException

open class BaseRepository {

    protected fun <T> withTry(block: () -> T): T {
        try {
            return block()
        } catch (exception: Exception) {
            Log.e("WITH_TRY", "Unexpected exception was catch in withTry block", exception)
            if (exception is KotlinNullPointerException) {
                throw exception
            } else {
                if (exception is EnterpriseException) {
                    throw exception.toDomain()
                } else {
                    throw exception
                }
            }
        }
    }

    /**
     * Suspending version of withTry. Failures after a resumed suspension are mapped the same way,
     * and a CancellationException is logged and rethrown unchanged.
     */
    protected suspend fun <T> suspendWithTry(block: suspend () -> T): T {
        try {
            return block()
        } catch (exception: Exception) {
            Log.e("WITH_TRY", "Unexpected exception was catch in withTry block", exception)
            if (exception is KotlinNullPointerException) {
                throw exception
            } else {
                if (exception is EnterpriseException) {
                    throw exception.toDomain()
                } else {
                    throw exception
                }
            }
        }
    }

}
