/*
 * Supplies UnitsListPresenter instances through Dagger's Factory contract. Twelve Providers are
 * captured at construction, either directly or via the static create. Each get call resolves all
 * twelve in declaration order and forwards the results to newInstance, which is the single point
 * that invokes the presenter constructor. No caching happens here, so each get returns a fresh
 * presenter, while the sharing of its collaborators is decided by the bindings behind each
 * provider.
 */
package com.jalberix.wialon.presentation.main.units;

import com.jalberix.wialon.domain.event.EventSubscriber;
import com.jalberix.wialon.domain.interactor.AddNewUnits;
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent;
import com.jalberix.wialon.domain.interactor.ClearNewUnits;
import com.jalberix.wialon.domain.interactor.GetUnitsWithStates;
import com.jalberix.wialon.domain.interactor.IsNewUnitsAvailable;
import com.jalberix.wialon.domain.interactor.ListenEvents;
import com.jalberix.wialon.domain.interactor.monitoring.UpdateSessionItems;
import com.jalberix.wialon.domain.interactor.reports.IsReportExecuting;
import com.jalberix.wialon.domain.repository.ItemRepository;
import com.jalberix.wialon.presentation.AppNavigator;
import com.jalberix.wialon.presentation.IntentNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Instances keep nothing but the twelve provider references, so concurrent or repeated get calls
 * share no mutable state inside the factory.
 */
public final class UnitsListPresenter_Factory implements Factory<UnitsListPresenter> {
    /**
     * Providers are kept unresolved so that a dependency is fetched only when a presenter is
     * actually requested, not when the factory is made.
     */
    private final Provider<GetUnitsWithStates> getUnitsProvider;

    /**
     * The field and parameter are named for monitoring units while the type is UpdateSessionItems;
     * wiring goes by type, so the name has no effect on injection.
     */
    private final Provider<UpdateSessionItems> updateMonitoringUnitsProvider;

    private final Provider<EventSubscriber> subscriberProvider;

    private final Provider<ItemRepository> itemRepositoryProvider;

    private final Provider<AppNavigator> appNavigatorProvider;

    private final Provider<IntentNavigator> intentNavigatorProvider;

    private final Provider<ListenEvents> listenEventsProvider;

    private final Provider<AnalyticsPostEvent> analyticsPostEventProvider;

    private final Provider<IsReportExecuting> isReportExecutingProvider;

    private final Provider<IsNewUnitsAvailable> isNewUnitsAvailableProvider;

    private final Provider<AddNewUnits> addNewUnitsProvider;

    private final Provider<ClearNewUnits> clearNewUnitsProvider;

    /**
     * Assigns each provider as given, with no validation, so a missing binding is reported only on
     * the first get, not here.
     */
    public UnitsListPresenter_Factory(Provider<GetUnitsWithStates> getUnitsProvider,
            Provider<UpdateSessionItems> updateMonitoringUnitsProvider,
            Provider<EventSubscriber> subscriberProvider,
            Provider<ItemRepository> itemRepositoryProvider,
            Provider<AppNavigator> appNavigatorProvider,
            Provider<IntentNavigator> intentNavigatorProvider,
            Provider<ListenEvents> listenEventsProvider,
            Provider<AnalyticsPostEvent> analyticsPostEventProvider,
            Provider<IsReportExecuting> isReportExecutingProvider,
            Provider<IsNewUnitsAvailable> isNewUnitsAvailableProvider,
            Provider<AddNewUnits> addNewUnitsProvider, Provider<ClearNewUnits> clearNewUnitsProvider) {
        this.getUnitsProvider = getUnitsProvider;
        this.updateMonitoringUnitsProvider = updateMonitoringUnitsProvider;
        this.subscriberProvider = subscriberProvider;
        this.itemRepositoryProvider = itemRepositoryProvider;
        this.appNavigatorProvider = appNavigatorProvider;
        this.intentNavigatorProvider = intentNavigatorProvider;
        this.listenEventsProvider = listenEventsProvider;
        this.analyticsPostEventProvider = analyticsPostEventProvider;
        this.isReportExecutingProvider = isReportExecutingProvider;
        this.isNewUnitsAvailableProvider = isNewUnitsAvailableProvider;
        this.addNewUnitsProvider = addNewUnitsProvider;
        this.clearNewUnitsProvider = clearNewUnitsProvider;
    }

    @Override
    public UnitsListPresenter get() {
        // Arguments are evaluated left to right, so the providers run in the order listed; an
        // exception from any of them stops the rest and leaves no presenter. Since all twelve
        // types differ, placing one in the wrong slot is a compile error.
        return newInstance(
                getUnitsProvider.get(),
                updateMonitoringUnitsProvider.get(),
                subscriberProvider.get(),
                itemRepositoryProvider.get(),
                appNavigatorProvider.get(),
                intentNavigatorProvider.get(),
                listenEventsProvider.get(),
                analyticsPostEventProvider.get(),
                isReportExecutingProvider.get(),
                isNewUnitsAvailableProvider.get(),
                addNewUnitsProvider.get(),
                clearNewUnitsProvider.get());
    }

    /**
     * Mirrors the constructor's twelve parameters exactly and creates a new factory on every call;
     * callers wanting one shared factory must keep the returned object.
     */
    public static UnitsListPresenter_Factory create(Provider<GetUnitsWithStates> getUnitsProvider,
            Provider<UpdateSessionItems> updateMonitoringUnitsProvider,
            Provider<EventSubscriber> subscriberProvider,
            Provider<ItemRepository> itemRepositoryProvider,
            Provider<AppNavigator> appNavigatorProvider,
            Provider<IntentNavigator> intentNavigatorProvider,
            Provider<ListenEvents> listenEventsProvider,
            Provider<AnalyticsPostEvent> analyticsPostEventProvider,
            Provider<IsReportExecuting> isReportExecutingProvider,
            Provider<IsNewUnitsAvailable> isNewUnitsAvailableProvider,
            Provider<AddNewUnits> addNewUnitsProvider, Provider<ClearNewUnits> clearNewUnitsProvider) {
        return new UnitsListPresenter_Factory(getUnitsProvider, updateMonitoringUnitsProvider, subscriberProvider, itemRepositoryProvider, appNavigatorProvider, intentNavigatorProvider, listenEventsProvider, analyticsPostEventProvider, isReportExecutingProvider, isNewUnitsAvailableProvider, addNewUnitsProvider, clearNewUnitsProvider);
    }

    /**
     * Lets code that already holds the twelve resolved dependencies build a presenter without
     * providers. Adding, removing or reordering a UnitsListPresenter constructor parameter
     * requires matching edits here, in get, in the fields and in both the constructor and create.
     */
    public static UnitsListPresenter newInstance(GetUnitsWithStates getUnits,
            UpdateSessionItems updateMonitoringUnits, EventSubscriber subscriber,
            ItemRepository itemRepository, AppNavigator appNavigator,
            IntentNavigator intentNavigator, ListenEvents listenEvents,
            AnalyticsPostEvent analyticsPostEvent, IsReportExecuting isReportExecuting,
            IsNewUnitsAvailable isNewUnitsAvailable, AddNewUnits addNewUnits,
            ClearNewUnits clearNewUnits) {
        return new UnitsListPresenter(getUnits, updateMonitoringUnits, subscriber, itemRepository, appNavigator, intentNavigator, listenEvents, analyticsPostEvent, isReportExecuting, isNewUnitsAvailable, addNewUnits, clearNewUnits);
    }
}
