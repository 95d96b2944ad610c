/*
 * Checks that sorting NamedItem values in natural order compares digit runs by their numeric
 * value.
 */
package com.jalberix.wialon.domain.core

import org.junit.Assert.assertEquals
import org.junit.Test

class NaturalOrderComparatorTest {

    private class Item(override val name: String) : NamedItem()

    @Test
    fun numbersInNamesSortByValue() {
        val names = listOf("unit 10", "unit 2", "unit 1a", "unit 1", "unit 02")
        /**
         * "unit 2" sorts before "unit 10", "unit 1" before "unit 1a", and "unit 2" before "unit
         * 02" although both have the value 2.
         */
        assertEquals(
            listOf("unit 1", "unit 1a", "unit 2", "unit 02", "unit 10"),
            names.map { Item(it) }.sortedWithNaturalOrder().map { it.name }
        )
    }
}
