/*
 * Contract for a group that lists its children; defaults to expanded.
 */
package com.jalberix.wialon.presentation.support.grouprecyclerview

interface Parent<C> {

    fun getChildList(): List<C>

    fun isDefaultExpanded(): Boolean {
        return true
    }
}
