/*
 * Creates UnitHistoryPresenter objects for Dagger. Five Providers are stored at construction. Each
 * get resolves them in field order and hands the values to newInstance, which builds a new
 * presenter per call.
 */
package com.jalberix.wialon.presentation.main.units.history;

import com.jalberix.wialon.domain.event.EventSubscriber;
import com.jalberix.wialon.domain.interactor.GetReportsSettings;
import com.jalberix.wialon.domain.interactor.GetServerTimeWithZone;
import com.jalberix.wialon.domain.interactor.LoadHistoryEvents;
import com.jalberix.wialon.domain.interactor.LoadTrack;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UnitHistoryPresenter_Factory implements Factory<UnitHistoryPresenter> {
    private final Provider<LoadHistoryEvents> loadHistoryEventsProvider;

    private final Provider<LoadTrack> loadTrackProvider;

    private final Provider<GetServerTimeWithZone> serverTimeWithZoneProvider;

    private final Provider<GetReportsSettings> getReportsSettingsProvider;

    private final Provider<EventSubscriber> subscriberProvider;

    /**
     * Keeps the providers as given, without resolving or checking them; any failure to supply a
     * dependency appears only when get is called.
     */
    public UnitHistoryPresenter_Factory(Provider<LoadHistoryEvents> loadHistoryEventsProvider,
            Provider<LoadTrack> loadTrackProvider,
            Provider<GetServerTimeWithZone> serverTimeWithZoneProvider,
            Provider<GetReportsSettings> getReportsSettingsProvider,
            Provider<EventSubscriber> subscriberProvider) {
        this.loadHistoryEventsProvider = loadHistoryEventsProvider;
        this.loadTrackProvider = loadTrackProvider;
        this.serverTimeWithZoneProvider = serverTimeWithZoneProvider;
        this.getReportsSettingsProvider = getReportsSettingsProvider;
        this.subscriberProvider = subscriberProvider;
    }

    @Override
    public UnitHistoryPresenter get() {
        // Providers run left to right, so if one throws, the remaining ones are skipped and no
        // presenter is created; distinct parameter types make a misordered argument a compile
        // error.
        return newInstance(
                loadHistoryEventsProvider.get(),
                loadTrackProvider.get(),
                serverTimeWithZoneProvider.get(),
                getReportsSettingsProvider.get(),
                subscriberProvider.get());
    }

    public static UnitHistoryPresenter_Factory create(
            Provider<LoadHistoryEvents> loadHistoryEventsProvider,
            Provider<LoadTrack> loadTrackProvider,
            Provider<GetServerTimeWithZone> serverTimeWithZoneProvider,
            Provider<GetReportsSettings> getReportsSettingsProvider,
            Provider<EventSubscriber> subscriberProvider) {
        return new UnitHistoryPresenter_Factory(loadHistoryEventsProvider, loadTrackProvider, serverTimeWithZoneProvider, getReportsSettingsProvider, subscriberProvider);
    }

    /**
     * Direct construction path for already resolved dependencies; it is the only call to the
     * UnitHistoryPresenter constructor in this class, so constructor changes must be matched here
     * and in get.
     */
    public static UnitHistoryPresenter newInstance(LoadHistoryEvents loadHistoryEvents,
            LoadTrack loadTrack, GetServerTimeWithZone serverTimeWithZone,
            GetReportsSettings getReportsSettings, EventSubscriber subscriber) {
        return new UnitHistoryPresenter(loadHistoryEvents, loadTrack, serverTimeWithZone, getReportsSettings, subscriber);
    }
}
