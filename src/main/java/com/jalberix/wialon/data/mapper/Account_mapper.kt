/*
 * Converts between Android Account and AppAccount, attaching the optional SDK URL and token only
 * toward AppAccount, and turns Position entities into PositionData, singly or by collection.
 */
package com.jalberix.wialon.data.mapper

import android.accounts.Account
import com.jalberix.wialon.data.model.PositionData
import com.jalberix.wialon.domain.entities.AppAccount
import com.jalberix.wialon.domain.entities.Position

fun Account.toDomain(sdkUrl: String? = null, token: String? = null) = AppAccount(name, type, sdkUrl = sdkUrl, token = token)

fun AppAccount.toData() = Account(name, type)

fun Position.toDomain() = PositionData(latitude, longitude, altitude, speed, course, satellitesCount, time, flag)

fun Collection<Position>.toDomain() = map(Position::toDomain)
