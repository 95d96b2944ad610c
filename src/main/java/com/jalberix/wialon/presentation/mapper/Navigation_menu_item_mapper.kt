/*
 * Maps navigation menu items between domain entities and presentation models, singly or per
 * collection. It copies id, position and the visible, can-hide and available flags unchanged.
 */
package com.jalberix.wialon.presentation.mapper

import com.jalberix.wialon.domain.entities.menu.NavigationMenuItem
import com.jalberix.wialon.presentation.model.NavigationMenuItemModel

fun Collection<NavigationMenuItem>.toModel() = map { it.toModel() }

fun NavigationMenuItem.toModel() = NavigationMenuItemModel(
    this.id, this.position, this.isVisible, this.isCanHide, this.isAvailable
)

fun Collection<NavigationMenuItemModel>.toDomain() = map { it.toDomain() }

fun NavigationMenuItemModel.toDomain() = NavigationMenuItem(
    this.id, this.position, this.isVisible, this.isCanHide, this.isAvailable
)
