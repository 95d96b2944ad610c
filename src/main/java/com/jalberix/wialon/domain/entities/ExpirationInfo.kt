/*
 * Carries a days-left count and two flags, all nullable and mutable.
 */
package com.jalberix.wialon.domain.entities

data class ExpirationInfo(var daysLeft: Int?,
                          var shouldShowAlert: Boolean?,
                          var shouldShowBadge: Boolean?)
