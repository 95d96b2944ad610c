package com.jalberix.wialon.presentation.map.base

interface OnMapLongClickListener {
    fun onMapLongClick(lat: Double, lon: Double, z: Int)
}
