package com.jalberix.wialon.presentation.support.grouprecyclerview

interface Parent<C> {

    val childList: List<C>

    fun isDefaultExpanded(): Boolean {
        return true
    }
}
