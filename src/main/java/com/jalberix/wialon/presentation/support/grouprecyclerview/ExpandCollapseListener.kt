/*
 * Callback for a parent at the given position expanding or collapsing.
 */
package com.jalberix.wialon.presentation.support.grouprecyclerview

interface ExpandCollapseListener {

    fun onParentExpanded(parentPosition: Int)

    fun onParentCollapsed(parentPosition: Int)
}
