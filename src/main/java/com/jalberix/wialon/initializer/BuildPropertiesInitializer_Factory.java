/*
 * Creates BuildPropertiesInitializer objects, which take no dependencies. One shared factory
 * instance serves every caller, while get() still builds a new initializer each time.
 */
package com.jalberix.wialon.initializer;

import dagger.internal.Factory;

public final class BuildPropertiesInitializer_Factory implements Factory<BuildPropertiesInitializer> {
    @Override
    public BuildPropertiesInitializer get() {
        return newInstance();
    }

    public static BuildPropertiesInitializer_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static BuildPropertiesInitializer newInstance() {
        return new BuildPropertiesInitializer();
    }

    /**
     * This nested class is initialized on the first create() call, so the JVM's class
     * initialization makes the single factory lazily, with no locking here.
     */
    private static final class InstanceHolder {
        private static final BuildPropertiesInitializer_Factory INSTANCE = new BuildPropertiesInitializer_Factory();
    }
}
