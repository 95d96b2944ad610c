package com.jalberix.wialon.domain.repository;

import com.jalberix.wialon.domain.entities.Location;

/**
 * Declared in Java so that callers reach its getters and setters both as calls and as Kotlin properties, as they do.
 */
public interface LocationRepository {
    void startListenLocation();
    void stopListenLocation();
    Location getLastLocation();
}
