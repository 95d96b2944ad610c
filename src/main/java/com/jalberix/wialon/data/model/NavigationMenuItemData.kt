/*
 * Stores a menu entry's id, position and visibility flags. Extension functions copy each field
 * one-to-one between this class and the domain NavigationMenuItem, for single items or whole
 * collections.
 */
package com.jalberix.wialon.data.model

import com.jalberix.wialon.domain.entities.menu.NavigationMenuItem

class NavigationMenuItemData(
        val id: Int,
        var position: Int = -1,
        var isVisible: Boolean = true,
        val isCanHide: Boolean = true,
        var isAvailable: Boolean = true
)

/**
 * Returns a new list in the collection's iteration order; an empty collection yields an empty
 * list.
 */
fun Collection<NavigationMenuItemData>.toDomain(): List<NavigationMenuItem> = map { it.toDomain() }

fun NavigationMenuItemData.toDomain(): NavigationMenuItem =
    NavigationMenuItem(
        id = id,
        position = position,
        isVisible = isVisible,
        isCanHide = isCanHide,
        isAvailable = isAvailable
    )

fun Collection<NavigationMenuItem>.toData(): List<NavigationMenuItemData> = map { it.toData() }

fun NavigationMenuItem.toData(): NavigationMenuItemData =
    NavigationMenuItemData(
        id = id,
        position = position,
        isVisible = isVisible,
        isCanHide = isCanHide,
        isAvailable = isAvailable
    )
