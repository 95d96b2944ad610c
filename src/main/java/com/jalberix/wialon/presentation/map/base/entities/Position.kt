/*
 * Pairs a latitude and a longitude as a value with structural equality.
 */
package com.jalberix.wialon.presentation.map.base.entities

data class Position(val latitude: Double, val longitude: Double)
