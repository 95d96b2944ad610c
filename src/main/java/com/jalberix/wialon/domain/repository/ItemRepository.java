/*
 * Contract for the monitored items. It offers search lists of units, groups and resources, units
 * by id or grouped under each group, and the current state of units keyed by unit id. Several
 * calls take isHosting to choose which of two unit sets is read, and updateSessionItems takes a
 * flag for units.
 */
package com.jalberix.wialon.domain.repository;

import com.jalberix.wialon.domain.entities.AppUnit;
import com.jalberix.wialon.domain.entities.Group;
import com.jalberix.wialon.domain.entities.Parameter;
import com.jalberix.wialon.domain.entities.Resource;
import com.jalberix.wialon.domain.entities.SimpleUnit;
import com.jalberix.wialon.domain.entities.UnitState;

/**
 * Declared in Java so that callers reach its getters and setters both as calls and as Kotlin properties, as they do.
 */
public interface ItemRepository {
    java.util.List<SimpleUnit> searchUnits();
    java.util.List<Group> searchGroups();
    java.util.List<Resource> searchResources();
    java.util.List<AppUnit> getUnits(boolean isHosting);
    java.util.List<java.util.List<Parameter>> updateDataFlagsParametersMessage(java.util.List<Long> unitIds, boolean isEnable);
    java.util.List<AppUnit> getAllUnits();
    AppUnit getUnit(long unitId);
    java.util.Map<Group, java.util.List<AppUnit>> getGroupedUnits(boolean isHosting);
    void updateSessionItems(boolean isUnits);
    String getHardware(long hardwareId, String sid);
    java.util.Map<Long, UnitState> getUnitStates();
    UnitState getUnitState(long unitId);
}
