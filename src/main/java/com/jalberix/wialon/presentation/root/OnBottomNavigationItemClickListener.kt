/*
 * Callback that reports a tapped menu item together with its position.
 */
package com.jalberix.wialon.presentation.root

import com.jalberix.wialon.presentation.model.NavigationMenuItemModel

interface OnBottomNavigationItemClickListener {
    fun onItemClick(pos: Int, item: NavigationMenuItemModel)
}
