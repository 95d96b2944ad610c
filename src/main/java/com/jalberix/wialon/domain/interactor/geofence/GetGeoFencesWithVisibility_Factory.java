/*
 * Supplies GetGeoFencesWithVisibility instances built from a GeoFenceRepository and a
 * SessionRepository. The factory holds one provider for each and resolves them only in get, which
 * calls both providers and passes the results to newInstance. The static create mirrors the public
 * constructor, and newInstance is the direct path for callers that already hold both repositories.
 */
package com.jalberix.wialon.domain.interactor.geofence;

import com.jalberix.wialon.domain.repository.GeoFenceRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetGeoFencesWithVisibility_Factory implements Factory<GetGeoFencesWithVisibility> {
    private final Provider<GeoFenceRepository> geoFenceRepositoryProvider;

    private final Provider<SessionRepository> sessionRepositoryProvider;

    public GetGeoFencesWithVisibility_Factory(
            Provider<GeoFenceRepository> geoFenceRepositoryProvider,
            Provider<SessionRepository> sessionRepositoryProvider) {
        this.geoFenceRepositoryProvider = geoFenceRepositoryProvider;
        this.sessionRepositoryProvider = sessionRepositoryProvider;
    }

    @Override
    public GetGeoFencesWithVisibility get() {
        // Both providers are queried on each call, so the new object receives whatever instances
        // those providers return at that moment.
        return newInstance(geoFenceRepositoryProvider.get(), sessionRepositoryProvider.get());
    }

    public static GetGeoFencesWithVisibility_Factory create(
            Provider<GeoFenceRepository> geoFenceRepositoryProvider,
            Provider<SessionRepository> sessionRepositoryProvider
    ) {
        return new GetGeoFencesWithVisibility_Factory(geoFenceRepositoryProvider,
                sessionRepositoryProvider);
    }

    public static GetGeoFencesWithVisibility newInstance(GeoFenceRepository geoFenceRepository,
            SessionRepository sessionRepository) {
        return new GetGeoFencesWithVisibility(geoFenceRepository, sessionRepository);
    }
}
