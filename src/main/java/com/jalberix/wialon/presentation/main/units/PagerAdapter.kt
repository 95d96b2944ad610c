/*
 * Pager with two pages of Conductor routers for one unit: page 0 shows unit info and every other
 * position shows history. The pages are built from the host controller's args UnitId, UnitName and
 * IsFromMap. configureRouter records the controller for each position in menuItems, and
 * updateCurrent and stopUpdate later read it to push an active or inactive flag to every page that
 * implements BaseMvpView.
 */
package com.jalberix.wialon.presentation.main.units

import android.view.ViewGroup
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bluelinelabs.conductor.support.RouterPagerAdapter
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.main.units.history.UnitHistoryController
import com.jalberix.wialon.presentation.main.units.info.UnitInfoController

class PagerAdapter(val controller: Controller) : RouterPagerAdapter(controller) {

    /**
     * This map is keyed by page position and filled only by configureRouter, so updateCurrent
     * reaches only pages that have already been configured.
     */
    var menuItems: MutableMap<Int, Controller> = mutableMapOf()

    override fun configureRouter(router: Router, position: Int) {
        // A fresh router gets new controllers. For history, the host is cast to UnitController, so
        // any other host type throws here.
        if (!router.hasRootController()) {
            menuItems[position] = when (position) {
                0 -> UnitInfoController(
                    controller.args.getLong("UnitId"),
                    controller.args.getString("UnitName"),
                    controller.args.getBoolean("IsFromMap")
                )
                else -> UnitHistoryController(
                    controller.args.getLong("UnitId"),
                    controller.args.getString("UnitName"),
                    controller as UnitController
                )
            }
        } else {
            // An existing root is looked up by the tag set in setRoot below. If the tag strings
            // differ, the lookup finds nothing and the cast throws.
            menuItems[position] = when (position) {
                0 -> router.getControllerWithTag("UnitInfoController") as UnitInfoController
                else -> router.getControllerWithTag("UnitHistoryController") as UnitHistoryController<UnitController>
            }
        }
        // setRoot runs in both branches, including when the router already had a root, so the
        // stored controller is always the one shown.
        when (position) {
            0 -> router.setRoot(
                RouterTransaction.with(
                    menuItems[position]!!
                )
                    .tag("UnitInfoController")
                    .popChangeHandler(FadeChangeHandler(false))
                    .pushChangeHandler(FadeChangeHandler(false))
            )
            else -> router.setRoot(
                RouterTransaction.with(
                    menuItems[position]!!
                )
                    .tag("UnitHistoryController")
                    .popChangeHandler(FadeChangeHandler(false))
                    .pushChangeHandler(FadeChangeHandler(false))
            )
        }
        router.rebindIfNeeded()
    }

    /**
     * The empty body stops the base adapter's removal handling from running, and menuItems keeps
     * its entries.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {}

    override fun getCount(): Int = 2

    /**
     * Only positions 0 and 1 have titles, and the host must be attached to an activity.
     */
    override fun getPageTitle(position: Int): CharSequence = when (position) {
        0 -> controller.activity!!.getString(R.string.page_title_info)
        1 -> controller.activity!!.getString(R.string.tab_history)
        else -> throw IllegalArgumentException("No such tab")
    }

    /**
     * For example, current = 1 gives the history page update(true) and the info page
     * update(false).
     */
    fun updateCurrent(current: Int) {
        menuItems.forEach {
            val controller = it.value
            if (controller is BaseMvpView) {
                controller.update(it.key == current)
            }
        }
    }

    fun stopUpdate() {
        menuItems.forEach {
            val controller = it.value
            if (controller is BaseMvpView) {
                controller.update(false)
            }
        }
    }
}
