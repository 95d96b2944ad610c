/*
 * Base for operations that compute an Either off the main thread. execute runs doUseCase, which is
 * run by default, on the IO dispatcher and turns any thrown Exception into a Failure through
 * handleException. It then awaits that result in a second coroutine on the Main dispatcher and
 * passes it to onResult. Calling execute again cancels both coroutines of the previous call if
 * they are still active.
 */
package com.jalberix.wialon.domain.core

import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.repository.AnalyticsRepository
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

abstract class UseCase<R>(private val analyticsRepository: AnalyticsRepository? = null) {

    abstract suspend fun run(): Either<out Failure, R>

    protected open suspend fun doUseCase(): Either<out Failure, R> {
        return run()
    }

    protected open suspend fun handleException(e: Exception): Either<out Failure, R> {
        e.printStackTrace()
        return when (e) {
            is EnterpriseException -> {
                // A nonzero code is also posted as an error_api event, but only when an analytics
                // repository was given.
                if ((e).code != 0) analyticsRepository?.postEvent(
                    AnalyticsEvent(
                        type = "error_api",
                        key = "error_code",
                        value = e.code.toString()
                    )
                )
                // Code 4 or 8 gives an invalid token and 7 gives access denied. Any other code,
                // including 0, gives an invalid session.
                when (e.code) {
                    4, 8 -> Failure.InvalidTokenFailure.left()
                    7 -> Failure.AccessDeniedFailure.left()
                    else -> Failure.InvalidSessionFailure.left()
                }
            }
            is LocalExpiredException -> Failure.LocalExpirationFailure.left()
            else -> Failure.UnknownFailure.left()
        }
    }

    /**
     * Both jobs are kept so that the next execute can cancel them.
     */
    private lateinit var workerJob: Deferred<Either<out Failure, R>>
    private lateinit var job: Job

    fun execute(onResult: (Either<Failure, R>) -> Unit = {}) {
        if (this::workerJob.isInitialized && workerJob.isActive) {
            workerJob.cancel()
        }
        if (this::job.isInitialized && job.isActive) {
            job.cancel()
        }
        workerJob = GlobalScope.async(Dispatchers.IO) {
            try {
                doUseCase()
            } catch (e: Exception) {
                handleException(e)
            }
        }
        // The cast drops the out projection, and onResult runs on the main thread once the worker
        // finishes.
        job = GlobalScope.launch(Dispatchers.Main) { onResult(workerJob.await() as Either<Failure, R>) }
    }
}
