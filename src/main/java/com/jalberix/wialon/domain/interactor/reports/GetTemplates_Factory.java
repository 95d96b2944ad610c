/*
 * Produces GetTemplates instances for injection. The provider given to create() or the constructor
 * is kept, and each get() resolves it into a ReportsRepository for a new GetTemplates.
 */
package com.jalberix.wialon.domain.interactor.reports;

import com.jalberix.wialon.domain.repository.ReportsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetTemplates_Factory implements Factory<GetTemplates> {
    private final Provider<ReportsRepository> reportsRepositoryProvider;

    public GetTemplates_Factory(Provider<ReportsRepository> reportsRepositoryProvider) {
        this.reportsRepositoryProvider = reportsRepositoryProvider;
    }

    @Override
    public GetTemplates get() {
        return newInstance(reportsRepositoryProvider.get());
    }

    /**
     * Returns a new factory on each call, because this factory holds a provider. The initializer
     * factories without dependencies share one instance instead.
     */
    public static GetTemplates_Factory create(Provider<ReportsRepository> reportsRepositoryProvider) {
        return new GetTemplates_Factory(reportsRepositoryProvider);
    }

    public static GetTemplates newInstance(ReportsRepository reportsRepository) {
        return new GetTemplates(reportsRepository);
    }
}
