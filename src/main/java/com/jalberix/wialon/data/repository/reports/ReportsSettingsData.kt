/*
 * A unit's speeding mode, speed limit and minimum speeding duration, copied field for field into
 * ReportsSettings.
 */
package com.jalberix.wialon.data.repository.reports

class ReportsSettingsData(val speedingMode: Int, val speedLimit: Int, val speedingMinDuration: Int)
