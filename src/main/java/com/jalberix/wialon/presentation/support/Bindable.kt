package com.jalberix.wialon.presentation.support

/**
 * A view holder that shows one item of its adapter
 */
interface Bindable<T> {
    fun bind(obj: T, position: Int)
}
