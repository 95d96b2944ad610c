/*
 * Three integer speeding settings; as a plain class, equality is by identity.
 */
package com.jalberix.wialon.domain.entities.reports

class ReportsSettings(val speedingMode: Int, val speedLimit: Int, val speedingMinDuration: Int)
