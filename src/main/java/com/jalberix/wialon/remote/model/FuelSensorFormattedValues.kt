/*
 * Pairs nullable formatted text for a fuel sensor's initial and final values.
 */
package com.jalberix.wialon.remote.model

data class FuelSensorFormattedValues(val initialValue: String?,
                                     val finalValue: String?)
