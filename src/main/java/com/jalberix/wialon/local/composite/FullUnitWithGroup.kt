/*
 * Flat query row holding a unit, its position and its group; the g_ prefix keeps group columns
 * apart from unit columns.
 */
package com.jalberix.wialon.local.composite

import androidx.room.Embedded
import com.jalberix.wialon.local.item.GroupEntity
import com.jalberix.wialon.local.item.PositionEntity
import com.jalberix.wialon.local.item.UnitEntity

class FullUnitWithGroup(
    @Embedded val unit: UnitEntity?,
    @Embedded val position: PositionEntity?,
    @Embedded(prefix = "g_") val group: GroupEntity?
)
