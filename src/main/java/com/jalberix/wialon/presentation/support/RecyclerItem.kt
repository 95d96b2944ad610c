package com.jalberix.wialon.presentation.support

/**
 * An item of a list with several view types
 */
open class RecyclerItem<out T>(val item: T, val type: Int)
