/*
 * Returns a new list sorted by item name with NaturalOrderComparator.
 */
@file:JvmName("NaturalOrderComparatorKt")

package com.jalberix.wialon.domain.core

fun <T : NamedItem> List<T>.sortedWithNaturalOrder(): List<T> {
    return this.sortedWith(Comparator<T> { t1: T, t2: T ->
        NaturalOrderComparator().compare(t1.name, t2.name)
    })
}
