/*
 * Orders elements, cast to nullable UnitEvent, by start milliseconds; a null element or null start
 * sorts first, since compareValues puts null lowest.
 */
package com.jalberix.wialon.data.repository.history

import com.jalberix.wialon.domain.entities.UnitEvent
import java.util.Comparator

class HistoryDataRepositorySpecialInlinedSortByClosure<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int =
        compareValues((o1 as UnitEvent?)?.from?.timeMs, (o2 as UnitEvent?)?.from?.timeMs)
}
