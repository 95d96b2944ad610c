/*
 * Pairs a unit with the position whose unit_id equals the unit's id; Room loads it separately, and
 * it is null when absent.
 */
package com.jalberix.wialon.local.composite

import androidx.room.Embedded
import androidx.room.Relation
import com.jalberix.wialon.local.item.PositionEntity
import com.jalberix.wialon.local.item.UnitEntity

class UnitWithPosition (
    @Embedded val unit: UnitEntity,
    @Relation(
        parentColumn = "id",
        entityColumn = "unit_id"
    )
    val position: PositionEntity?
)
