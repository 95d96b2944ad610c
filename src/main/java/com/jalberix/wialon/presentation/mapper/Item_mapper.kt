/*
 * Converts items between domain and presentation models in both directions, one at a time or as a
 * list, copying the same five fields positionally.
 */
package com.jalberix.wialon.presentation.mapper

import com.jalberix.wialon.domain.entities.Item
import com.jalberix.wialon.presentation.model.ItemModel

fun Collection<Item>.toModel() = map { it.toModel() }

fun Item.toModel() = ItemModel(
    this.id, this.name, this.iconUrl, this.isGroup, this.unitsIds
)

fun List<ItemModel>.toDomain() = map { it.toDomain() }

fun ItemModel.toDomain() = Item(
    this.id, this.name, this.iconUrl, this.isGroup, this.unitsIds
)
