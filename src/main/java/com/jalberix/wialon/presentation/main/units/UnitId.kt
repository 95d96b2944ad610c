/*
 * Names unit ids while staying a plain Long, usable wherever Long is.
 */
package com.jalberix.wialon.presentation.main.units

typealias UnitId = Long
