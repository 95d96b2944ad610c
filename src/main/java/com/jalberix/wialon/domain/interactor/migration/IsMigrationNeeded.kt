/*
 * Reports the migration repository's flag as a success value and never as a failure, so false
 * means no migration is needed rather than an error.
 */
package com.jalberix.wialon.domain.interactor.migration

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.MigrationRepository

import javax.inject.Inject

class IsMigrationNeeded @Inject constructor(
    private val migrationRepo: MigrationRepository
) : UseCase<Boolean>() {

    override suspend fun run(): Either<Failure, Boolean> {
        return right(migrationRepo.isMigrationNeeded())
    }
}
