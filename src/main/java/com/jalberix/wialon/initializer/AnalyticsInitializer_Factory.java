/*
 * Supplies AnalyticsInitializer objects. Each is given the AnalyticsRepository that the stored
 * provider returns when get() is called.
 */
package com.jalberix.wialon.initializer;

import com.jalberix.wialon.domain.repository.AnalyticsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnalyticsInitializer_Factory implements Factory<AnalyticsInitializer> {
    private final Provider<AnalyticsRepository> analyticsRepositoryProvider;

    public AnalyticsInitializer_Factory(
            Provider<AnalyticsRepository> analyticsRepositoryProvider) {
        this.analyticsRepositoryProvider = analyticsRepositoryProvider;
    }

    @Override
    public AnalyticsInitializer get() {
        // The repository is looked up at get() time, not when the factory is built, so creating
        // the factory does not yet create a repository.
        return newInstance(analyticsRepositoryProvider.get());
    }

    public static AnalyticsInitializer_Factory create(
            Provider<AnalyticsRepository> analyticsRepositoryProvider) {
        return new AnalyticsInitializer_Factory(analyticsRepositoryProvider);
    }

    public static AnalyticsInitializer newInstance(AnalyticsRepository analyticsRepository) {
        return new AnalyticsInitializer(analyticsRepository);
    }
}
