/*
 * Builds GetGeoFences objects that depend only on a GeoFenceRepository. get resolves that
 * repository from the stored provider and leaves construction to newInstance, while create returns
 * a factory around a given provider without resolving it.
 */
package com.jalberix.wialon.domain.interactor.geofence;

import com.jalberix.wialon.domain.repository.GeoFenceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetGeoFences_Factory implements Factory<GetGeoFences> {
    private final Provider<GeoFenceRepository> geoFenceRepositoryProvider;

    public GetGeoFences_Factory(Provider<GeoFenceRepository> geoFenceRepositoryProvider) {
        this.geoFenceRepositoryProvider = geoFenceRepositoryProvider;
    }

    @Override
    public GetGeoFences get() {
        // A fresh GetGeoFences is made on each call, so any sharing of the repository comes from
        // the provider.
        return newInstance(geoFenceRepositoryProvider.get());
    }

    public static GetGeoFences_Factory create(
            Provider<GeoFenceRepository> geoFenceRepositoryProvider) {
        return new GetGeoFences_Factory(geoFenceRepositoryProvider);
    }

    public static GetGeoFences newInstance(GeoFenceRepository geoFenceRepository) {
        return new GetGeoFences(geoFenceRepository);
    }
}
