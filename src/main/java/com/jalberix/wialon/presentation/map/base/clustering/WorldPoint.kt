package com.jalberix.wialon.presentation.map.base.clustering

// A point of the projected world square
data class WorldPoint(val x: Double, val y: Double)
