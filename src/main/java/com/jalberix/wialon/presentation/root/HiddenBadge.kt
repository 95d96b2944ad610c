/*
 * Holds two read-only flags for hiding on the left and right.
 */
package com.jalberix.wialon.presentation.root

class HiddenBadge(val hiddenLeft: Boolean, val hiddenRight: Boolean)
