/*
 * Makes FeaturesInitializer objects with the no-argument constructor. create() hands back one
 * shared factory, but get() and newInstance return a new FeaturesInitializer on every call.
 */
package com.jalberix.wialon.initializer;

import dagger.internal.Factory;

public final class FeaturesInitializer_Factory implements Factory<FeaturesInitializer> {
    @Override
    public FeaturesInitializer get() {
        return newInstance();
    }

    public static FeaturesInitializer_Factory create() {
        // The factory has no fields and therefore no state, so sharing the single instance from
        // InstanceHolder is enough.
        return InstanceHolder.INSTANCE;
    }

    public static FeaturesInitializer newInstance() {
        return new FeaturesInitializer();
    }

    private static final class InstanceHolder {
        private static final FeaturesInitializer_Factory INSTANCE = new FeaturesInitializer_Factory();
    }
}
