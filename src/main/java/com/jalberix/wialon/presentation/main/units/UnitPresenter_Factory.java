/*
 * Builds UnitPresenter objects under Dagger's Factory contract. Ten javax.inject Providers are
 * handed in once, through the constructor or create. Each get call then pulls one value from every
 * provider and passes them, in a fixed order, to newInstance, which calls the presenter
 * constructor. The providers are the only state and never change, so whether collaborators are
 * shared depends on how each is bound, but every get call constructs a new UnitPresenter.
 */
package com.jalberix.wialon.presentation.main.units;

import com.jalberix.wialon.domain.event.EventSubscriber;
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent;
import com.jalberix.wialon.domain.interactor.GetAllUnitsWithState;
import com.jalberix.wialon.domain.interactor.GetUnitInfoTab;
import com.jalberix.wialon.domain.interactor.GetUnitTrack;
import com.jalberix.wialon.domain.interactor.GetUnitWithState;
import com.jalberix.wialon.domain.interactor.SetUnitInfoTab;
import com.jalberix.wialon.domain.interactor.reports.IsReportExecuting;
import com.jalberix.wialon.presentation.AppNavigator;
import com.jalberix.wialon.presentation.IntentNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Being final and holding only final fields, one factory instance can serve any number of get
 * calls once constructed.
 */
public final class UnitPresenter_Factory implements Factory<UnitPresenter> {
    /**
     * Each field holds a Provider rather than a resolved value, so resolution waits until get and
     * can differ per presenter built.
     */
    private final Provider<GetAllUnitsWithState> getAllUnitsProvider;

    private final Provider<EventSubscriber> subscriberProvider;

    private final Provider<GetUnitTrack> getUnitTrackProvider;

    private final Provider<GetUnitWithState> getUnitProvider;

    private final Provider<IntentNavigator> intentNavigatorProvider;

    private final Provider<AnalyticsPostEvent> analyticsPostEventProvider;

    private final Provider<GetUnitInfoTab> getUnitInfoTabProvider;

    private final Provider<SetUnitInfoTab> setUnitInfoTabProvider;

    private final Provider<AppNavigator> appNavigatorProvider;

    private final Provider<IsReportExecuting> isReportExecutingProvider;

    /**
     * Stores the providers without calling or null-checking them; a null provider only shows up as
     * a NullPointerException when get runs.
     */
    public UnitPresenter_Factory(Provider<GetAllUnitsWithState> getAllUnitsProvider,
            Provider<EventSubscriber> subscriberProvider,
            Provider<GetUnitTrack> getUnitTrackProvider,
            Provider<GetUnitWithState> getUnitProvider,
            Provider<IntentNavigator> intentNavigatorProvider,
            Provider<AnalyticsPostEvent> analyticsPostEventProvider,
            Provider<GetUnitInfoTab> getUnitInfoTabProvider,
            Provider<SetUnitInfoTab> setUnitInfoTabProvider,
            Provider<AppNavigator> appNavigatorProvider,
            Provider<IsReportExecuting> isReportExecutingProvider) {
        this.getAllUnitsProvider = getAllUnitsProvider;
        this.subscriberProvider = subscriberProvider;
        this.getUnitTrackProvider = getUnitTrackProvider;
        this.getUnitProvider = getUnitProvider;
        this.intentNavigatorProvider = intentNavigatorProvider;
        this.analyticsPostEventProvider = analyticsPostEventProvider;
        this.getUnitInfoTabProvider = getUnitInfoTabProvider;
        this.setUnitInfoTabProvider = setUnitInfoTabProvider;
        this.appNavigatorProvider = appNavigatorProvider;
        this.isReportExecutingProvider = isReportExecutingProvider;
    }

    @Override
    public UnitPresenter get() {
        // Java evaluates arguments left to right, so providers are queried in field order; if one
        // throws, the later ones are never called and no presenter is built. Every parameter has a
        // distinct type, so a reordering slip here fails to compile rather than miswiring.
        return newInstance(
                getAllUnitsProvider.get(),
                subscriberProvider.get(),
                getUnitTrackProvider.get(),
                getUnitProvider.get(),
                intentNavigatorProvider.get(),
                analyticsPostEventProvider.get(),
                getUnitInfoTabProvider.get(),
                setUnitInfoTabProvider.get(),
                appNavigatorProvider.get(),
                isReportExecutingProvider.get());
    }

    /**
     * Static entry point taking the same parameter order as the constructor; it adds no caching,
     * so two calls yield two independent factories.
     */
    public static UnitPresenter_Factory create(Provider<GetAllUnitsWithState> getAllUnitsProvider,
            Provider<EventSubscriber> subscriberProvider,
            Provider<GetUnitTrack> getUnitTrackProvider,
            Provider<GetUnitWithState> getUnitProvider,
            Provider<IntentNavigator> intentNavigatorProvider,
            Provider<AnalyticsPostEvent> analyticsPostEventProvider,
            Provider<GetUnitInfoTab> getUnitInfoTabProvider,
            Provider<SetUnitInfoTab> setUnitInfoTabProvider,
            Provider<AppNavigator> appNavigatorProvider,
            Provider<IsReportExecuting> isReportExecutingProvider) {
        return new UnitPresenter_Factory(getAllUnitsProvider, subscriberProvider, getUnitTrackProvider, getUnitProvider, intentNavigatorProvider, analyticsPostEventProvider, getUnitInfoTabProvider, setUnitInfoTabProvider, appNavigatorProvider, isReportExecutingProvider);
    }

    /**
     * Serves callers that already hold the ten resolved dependencies, and is the only place here
     * that calls the UnitPresenter constructor, so a change to that constructor must be mirrored
     * here and in get.
     */
    public static UnitPresenter newInstance(GetAllUnitsWithState getAllUnits,
            EventSubscriber subscriber,
            GetUnitTrack getUnitTrack,
            GetUnitWithState getUnit,
            IntentNavigator intentNavigator,
            AnalyticsPostEvent analyticsPostEvent,
            GetUnitInfoTab getUnitInfoTab,
            SetUnitInfoTab setUnitInfoTab,
            AppNavigator appNavigator,
            IsReportExecuting isReportExecuting) {
        return new UnitPresenter(getAllUnits, subscriber, getUnitTrack, getUnit, intentNavigator, analyticsPostEvent, getUnitInfoTab, setUnitInfoTab, appNavigator, isReportExecuting);
    }
}
