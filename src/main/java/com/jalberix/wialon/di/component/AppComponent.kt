/*
 * Defines the application-wide Dagger component, whose @Singleton bindings live as long as the
 * component instance that creates them. Because AppModule needs an Application, the generated
 * builder must be given an AppModule before build(). Activity and service subcomponents are
 * created from it and see all its bindings.
 */
package com.jalberix.wialon.di.component

import com.jalberix.wialon.di.module.AppModule
import com.jalberix.wialon.di.module.EventFactoryModule
import com.jalberix.wialon.di.module.InitializerModule
import com.jalberix.wialon.di.module.RepositoriesModule
import com.jalberix.wialon.domain.repository.AnalyticsRepository
import com.jalberix.wialon.initializer.AppInitializer

import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(modules = [AppModule::class, InitializerModule::class, EventFactoryModule::class, RepositoriesModule::class])
interface AppComponent {
    val analyticsRepository: AnalyticsRepository

    fun appInitializer(): AppInitializer
    fun createActivityComponent(): ActivityComponent.Builder
    fun createServiceComponent(): ServiceComponent.Builder
}
