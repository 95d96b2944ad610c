/*
 * Contract for the signed-in session: login and logout with a token and sid, the server time and
 * zone, the user, and the measure systems. It also holds which units and groups are monitored in
 * each hosting mode, the menu and tab choices, the expiration dates and alerts, and which
 * geofences are shown.
 */
package com.jalberix.wialon.domain.repository;

import com.jalberix.wialon.domain.entities.AppUser;
import com.jalberix.wialon.domain.entities.ServerTime;
import com.jalberix.wialon.domain.entities.menu.NavigationMenuItem;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import kotlin.Pair;

/**
 * The user's session: its id and token, the monitored items, the user's settings and the local expiry dates.
 * Declared in Java so that callers reach its getters both as calls and as Kotlin properties.
 */
public interface SessionRepository {
    long getResourceId();
    Long getGPRSDuration();
    String getSid();
    long getUserId();
    boolean isSameMobileAppProperties(String currentAppName, String currentAppId, String currentDevice);
    boolean isSameFcmTokens();
    boolean isUnitsMonitoringMode();
    void setIsUnitsMonitoringMode(boolean isUnits);
    Pair<Integer, Integer> getUnitInfoTab();
    void setUnitInfoTab(Pair<Integer, Integer> tab);
    void setMonitoringMode(boolean isHosting);
    boolean isHostingMonitoringMode();
    boolean isNewUnitsAvailable();
    void clearNewUnits();
    void addNewUnits();
    void setNavigationMenuItems(List<NavigationMenuItem> items);
    List<NavigationMenuItem> getNavigationMenuItems();
    int getMeasureSystem();
    long getUserMoveDuration();
    List<Long> getMonitoringGroupsIds(boolean isHosting);
    List<Long> getMonitoringUnitIds(boolean isHosting, boolean isUnitsTab);
    void updateMonitoringIds(List<Long> units, boolean isHosting);
    /**
     * Overload of the list form above: it takes a map named groups, from a Long key to id lists,
     * in place of a flat unit id list.
     */
    void updateMonitoringIds(Map<Long, List<Long>> groups, boolean isHosting);
    String getToken();
    void setToken(String token);
    int getCurrentResourceMeasureSystem();
    int getResourceMeasureSystem(long resourceId);
    void setServerTime(long serverTime);
    ServerTime getServerTimeWithZone();
    void login(String token);
    void checkSession(String sid);
    /**
     * Logout passes the sid it reads from getSid and a flag that selects a full logout.
     */
    void logout(String sid, boolean isNeedToRemoveToken);
    AppUser getUser();
    String createLocatorUrl(long time, long[] unitsIds);
    /**
     * This can be null; GetLocalExpirationInfo then shows an empty string.
     */
    Long getDateOfLocalExpiration();
    /**
     * GetLocalExpirationInfo formats the first value as a date in the server's zone and passes the
     * second on unchanged.
     */
    Pair<Long, String> getDateOfExpirationAlert();
    boolean isAlreadyLoggingExpiration();
    void setIsAlreadyLoggingExpiration(boolean state);
    long getDateOfLastExpirationAlert();
    void setDateOfLastExpirationAlert(long date);
    HashMap<Long, List<Long>> getShownGeoFences();
    void changeGeoFenceVisibility(Long resId, Long zoneId, boolean visible, boolean isRemoved);
}
