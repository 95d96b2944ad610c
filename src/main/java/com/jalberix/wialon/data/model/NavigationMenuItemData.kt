package com.jalberix.wialon.data.model

class NavigationMenuItemData(
        val id: Int,
        var position: Int = -1,
        var isVisible: Boolean = true,
        val isCanHide: Boolean = true,
        var isAvailable: Boolean = true
)
