package com.jalberix.wialon.domain.entities.menu

/**
 * Navigation menu item domain entity
 */
class NavigationMenuItem(
    val id: Int,
    val position: Int = -1,
    val isVisible: Boolean = true,
    val isCanHide: Boolean = true,
    val isAvailable: Boolean = true
)
