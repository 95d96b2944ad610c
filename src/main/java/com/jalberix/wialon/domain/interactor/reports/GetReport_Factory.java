/*
 * Creates GetReport objects by fetching a ReportsRepository from its provider each time get() runs
 * and passing it to the GetReport constructor.
 */
package com.jalberix.wialon.domain.interactor.reports;

import com.jalberix.wialon.domain.repository.ReportsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetReport_Factory implements Factory<GetReport> {
    private final Provider<ReportsRepository> reportsRepositoryProvider;

    public GetReport_Factory(Provider<ReportsRepository> reportsRepositoryProvider) {
        this.reportsRepositoryProvider = reportsRepositoryProvider;
    }

    @Override
    public GetReport get() {
        return newInstance(reportsRepositoryProvider.get());
    }

    public static GetReport_Factory create(Provider<ReportsRepository> reportsRepositoryProvider) {
        return new GetReport_Factory(reportsRepositoryProvider);
    }

    /**
     * Static path that skips the provider, for callers that already hold a ReportsRepository.
     * get() also builds its result through this method.
     */
    public static GetReport newInstance(ReportsRepository reportsRepository) {
        return new GetReport(reportsRepository);
    }
}
