/*
 * Builds an AppInitializer from the whole set of Initializer objects that the provider returns
 * when get() runs.
 */
package com.jalberix.wialon.initializer;

import dagger.internal.Factory;

import java.util.Set;

import javax.inject.Provider;

public final class AppInitializer_Factory implements Factory<AppInitializer> {
    private final Provider<Set<Initializer>> initializersProvider;

    public AppInitializer_Factory(Provider<Set<Initializer>> initializersProvider) {
        this.initializersProvider = initializersProvider;
    }

    @Override
    public AppInitializer get() {
        return newInstance(initializersProvider.get());
    }

    public static AppInitializer_Factory create(
            Provider<Set<Initializer>> initializersProvider) {
        return new AppInitializer_Factory(initializersProvider);
    }

    /**
     * The set goes to the AppInitializer constructor as received, without a copy or a null check
     * in this method.
     */
    public static AppInitializer newInstance(Set<Initializer> initializers) {
        return new AppInitializer(initializers);
    }
}
