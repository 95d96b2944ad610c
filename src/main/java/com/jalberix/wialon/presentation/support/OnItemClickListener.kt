/*
 * Reports a click on a list item, with its view and position.
 */
package com.jalberix.wialon.presentation.support

import android.view.View

interface OnItemClickListener<T> {
    fun onItemClick(item: T, v: View, position: Int)
}
