/*
 * Reports a click on a child item, with its parent and both positions.
 */
package com.jalberix.wialon.presentation.support

import android.view.View

interface OnChildItemClickListener<T> {
    fun onItemClick(parentItem: T?, item: T, v: View, position: Int, childPosition: Int)
}
