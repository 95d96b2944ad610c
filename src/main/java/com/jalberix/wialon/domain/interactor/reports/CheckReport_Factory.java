/*
 * Builds CheckReport objects for dependency injection: the factory keeps a provider of
 * ReportsRepository, and each get() asks that provider for a repository and passes it to the
 * CheckReport constructor through newInstance.
 */
package com.jalberix.wialon.domain.interactor.reports;

import com.jalberix.wialon.domain.repository.ReportsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckReport_Factory implements Factory<CheckReport> {
    private final Provider<ReportsRepository> reportsRepositoryProvider;

    public CheckReport_Factory(Provider<ReportsRepository> reportsRepositoryProvider) {
        this.reportsRepositoryProvider = reportsRepositoryProvider;
    }

    @Override
    public CheckReport get() {
        // A new CheckReport is built on every call. Whether several of them share one repository
        // depends on what the provider returns.
        return newInstance(reportsRepositoryProvider.get());
    }

    public static CheckReport_Factory create(Provider<ReportsRepository> reportsRepositoryProvider) {
        return new CheckReport_Factory(reportsRepositoryProvider);
    }

    public static CheckReport newInstance(ReportsRepository reportsRepository) {
        return new CheckReport(reportsRepository);
    }
}
