/*
 * Declares an empty Room DAO for reports, with no queries defined.
 */
package com.jalberix.wialon.local.database.reports

import androidx.room.Dao

@Dao
abstract class ReportsDao
