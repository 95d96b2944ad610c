/*
 * Contributes three Initializer implementations to a Dagger Set<Initializer>, so any class that
 * injects the set receives all three without naming the concrete types. @Binds only aliases a
 * type, so each implementation must itself be constructible by the graph.
 */
package com.jalberix.wialon.di.module

import com.jalberix.wialon.initializer.AnalyticsInitializer
import com.jalberix.wialon.initializer.BuildPropertiesInitializer
import com.jalberix.wialon.initializer.FeaturesInitializer
import com.jalberix.wialon.initializer.Initializer

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoSet

@Module
abstract class InitializerModule {

    @Binds
    @IntoSet
    abstract fun analyticsInitialize(analyticsInitializer: AnalyticsInitializer): Initializer

    @Binds
    @IntoSet
    abstract fun featuresInitializer(featuresInitializer: FeaturesInitializer): Initializer

    @Binds
    @IntoSet
    abstract fun urlsInitializer(buildPropertiesInitializer: BuildPropertiesInitializer): Initializer
}
