/*
 * Supplies GenerateReport instances. get() pulls a ReportsRepository from the stored provider at
 * call time and hands it to newInstance, which only calls the constructor.
 */
package com.jalberix.wialon.domain.interactor.reports;

import com.jalberix.wialon.domain.repository.ReportsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GenerateReport_Factory implements Factory<GenerateReport> {
    private final Provider<ReportsRepository> reportsRepositoryProvider;

    public GenerateReport_Factory(Provider<ReportsRepository> reportsRepositoryProvider) {
        this.reportsRepositoryProvider = reportsRepositoryProvider;
    }

    @Override
    public GenerateReport get() {
        // The provider is read on every call rather than once in the constructor, so each
        // GenerateReport gets whatever repository the provider returns at that moment.
        return newInstance(reportsRepositoryProvider.get());
    }

    public static GenerateReport_Factory create(Provider<ReportsRepository> reportsRepositoryProvider) {
        return new GenerateReport_Factory(reportsRepositoryProvider);
    }

    public static GenerateReport newInstance(ReportsRepository reportsRepository) {
        return new GenerateReport(reportsRepository);
    }
}
