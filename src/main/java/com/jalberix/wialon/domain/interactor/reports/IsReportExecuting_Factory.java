/*
 * Builds IsReportExecuting objects. get() obtains a ReportsRepository from the stored provider
 * right before calling the constructor.
 */
package com.jalberix.wialon.domain.interactor.reports;

import com.jalberix.wialon.domain.repository.ReportsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IsReportExecuting_Factory implements Factory<IsReportExecuting> {
    private final Provider<ReportsRepository> reportsRepositoryProvider;

    public IsReportExecuting_Factory(Provider<ReportsRepository> reportsRepositoryProvider) {
        this.reportsRepositoryProvider = reportsRepositoryProvider;
    }

    @Override
    public IsReportExecuting get() {
        // Nothing is cached here. Two get() calls yield two distinct IsReportExecuting objects,
        // even if the provider returns the same repository both times.
        return newInstance(reportsRepositoryProvider.get());
    }

    public static IsReportExecuting_Factory create(Provider<ReportsRepository> reportsRepositoryProvider) {
        return new IsReportExecuting_Factory(reportsRepositoryProvider);
    }

    public static IsReportExecuting newInstance(ReportsRepository reportsRepository) {
        return new IsReportExecuting(reportsRepository);
    }
}
