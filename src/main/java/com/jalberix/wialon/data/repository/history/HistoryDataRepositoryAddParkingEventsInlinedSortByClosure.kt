/*
 * Orders elements, cast to Event, by start milliseconds; compareValues sorts a null start before
 * any value.
 */
package com.jalberix.wialon.data.repository.history

import com.jalberix.wialon.data.model.Event
import java.util.Comparator

class HistoryDataRepositoryAddParkingEventsInlinedSortByClosure<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int =
        compareValues((o1 as Event).from?.timeMs, (o2 as Event).from?.timeMs)
}
