/*
 * Shows a horizontally scrolling tab menu in a RecyclerView, with snapping, start and end arrow
 * buttons, and badge marks on the arrows for badged tabs that are off-screen. The constructor
 * inflates the layout and wires the adapter, layout manager, snap helper and scroll listener;
 * fillMenuItems must then supply the items and the first selection. Taps and selectTab both update
 * currentSelectedItemId and call the selection listener. A parameter stored by selectTab reaches
 * the listener on a tap only when that tap selects the same tab id. Whenever scrolling settles,
 * arrow visibility and arrow badges are recomputed from the list's scroll extent and the adapter's
 * badge state.
 */
package com.jalberix.wialon.presentation.root

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.model.NavigationMenuItemModel
import com.jalberix.wialon.presentation.support.setVisibilityGone
import com.jalberix.wialon.presentation.support.setVisibilityVisible
import com.jalberix.wialon.presentation.support.setVisible
import kotlinx.android.synthetic.main.navigation_menu_panel.view.*
import java.util.Locale

/**
 * Every constructor overload ends in the init block at the bottom, so the views exist as soon as
 * the panel is constructed.
 */
class NavigationMenuPanel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {


    /**
     * Both lateinit fields are assigned only in init(); touching them earlier throws.
     */
    private lateinit var navigationMenuAdapter: NavigationMenuAdapter
    private lateinit var itemLayoutManager: NavigationMenuLayoutManager
    private var isInit = false
    /**
     * -1 means nothing is selected yet; fillMenuItems and selectTab overwrite it.
     */
    private var currentSelectedItemId = -1

    /**
     * Holds a tab id with an extra argument from selectTab until the next tap selection reads and
     * clears it.
     */
    private var tabParam: Pair<Int, Any>? = null

    /**
     * Its Boolean result is ignored by both callers in this class.
     */
    private var onNavigationItemSelectedListener: (Int, Any?) -> Boolean = { _, _ -> true }
    /**
     * Runs on every tap, before the duplicate check, so it fires even when the tapped tab is
     * already selected.
     */
    internal var onAnyItemClickListener: () -> Unit = {}

    /**
     * Inflation must come first, because the synthetic view references below read from the
     * inflated layout.
     */
    private fun init() {
        val rootView =
            LayoutInflater.from(context).inflate(R.layout.navigation_menu_panel, this, true)
        navigationMenuAdapter =
            NavigationMenuAdapter(
                rootView.navigationView,
                object : OnBottomNavigationItemClickListener {
                    override fun onItemClick(pos: Int, item: NavigationMenuItemModel) {
                        onAnyItemClickListener.invoke()
                        onNavigationMenuItemSelected(item)
                    }
                }
            )
        itemLayoutManager = NavigationMenuLayoutManager(context)
        with(navigationView as RecyclerView) {
            layoutManager = itemLayoutManager
            adapter = navigationMenuAdapter
        }
        val snapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(rootView.navigationView)
        rootView.navigationView.onFlingListener = (snapHelper)
        navigationView.addOnScrollListener(listener)
        startArrowImage.setOnClickListener { scrollToStart() }
        endArrowImage.setOnClickListener { scrollToEnd() }
    }

    private fun scrollToStart() {
        // Both scroll helpers move about four items from the first visible one; the target comes
        // from getPositionToScroll.
        itemLayoutManager.smoothScrollToPosition(navigationView, RecyclerView.State(), getPositionToScroll(true))
    }

    private fun scrollToEnd() {
        itemLayoutManager.smoothScrollToPosition(navigationView, RecyclerView.State(), getPositionToScroll(false))
    }

    /**
     * Takes the first visible position and steps four items back or forward, clamped to the list.
     * LTR, start: first visible 10 gives 6; first visible 7 gives 3, which is below 4, so 0. LTR,
     * end with 12 items: 10 gives 14, clamped to 11. In RTL the two directions swap.
     */
    private fun getPositionToScroll(isNeedScrollToStart: Boolean): Int {
        // Direction comes from the default locale, not from this view's own layout direction.
        val defaultLocale = Locale.getDefault()
        val layoutDirection = TextUtils.getLayoutDirectionFromLocale(defaultLocale)
        val isLtr = layoutDirection == View.LAYOUT_DIRECTION_LTR
        var point = itemLayoutManager.findFirstVisibleItemPosition()

        val mustScrollToStart = if (isLtr) {
            isNeedScrollToStart
        } else {
            !isNeedScrollToStart
        }

        return if (mustScrollToStart) {
            point -= 4
            if(point >= 4) {
                point
            } else {
                0
            }
        } else {
            point += 4
            if(point >= navigationMenuAdapter.itemCount) {
                navigationMenuAdapter.itemCount-1
            } else {
                point
            }
        }
    }

    fun fillMenuItems(items: List<NavigationMenuItemModel>, selectedItemId: Int) {
        navigationMenuAdapter.setData(items)
        navigationMenuAdapter.select(selectedItemId)
        currentSelectedItemId = selectedItemId
        // The delay lets the list lay out the new items before the scroll checks in
        // changeArrowState run.
        postDelayed({changeArrowState()}, 100)
    }

    private fun changeArrowState() {
        // An arrow is hidden when the list cannot scroll any further in its direction: -1 checks
        // the left side and 1 the right.
        if(!navigationView.canScrollHorizontally(-1)) {
            startArrowImage.setVisibilityGone()
        } else {
            startArrowImage.setVisibilityVisible()
        }
        if(!navigationView.canScrollHorizontally(1)) {
            endArrowImage.setVisibilityGone()
        } else {
            endArrowImage.setVisibilityVisible()
        }
        val visibilityBadge = navigationMenuAdapter.checkBadges()
        showArrowBadge(visibilityBadge)
    }

    private fun onNavigationMenuItemSelected(item: NavigationMenuItemModel) {
        // When isInit is true, one tap selection is swallowed and the flag is cleared.
        if (isInit) {
            isInit = false
            return
        }
        // A repeated tap on the selected tab never reaches the selection listener.
        if (item.id == currentSelectedItemId) return
        currentSelectedItemId = item.id
        // Keeps the stored parameter only if it belongs to the tab just tapped; it is cleared
        // either way, so it is used at most once.
        tabParam = tabParam?.takeIf {  it.first == currentSelectedItemId  }
        val param = tabParam?.second
        tabParam = null
        onNavigationItemSelectedListener.invoke(item.id, param)
    }

    fun setOnAnyItemClicked(listener: () -> Unit) {
        this.onAnyItemClickListener = listener
    }

    fun setOnNavigationItemSelectedListener(listener: (Int, Any?) -> Boolean) {
        this.onNavigationItemSelectedListener = listener
    }

    fun addBadgeToTab(tabId: Int) {
        //check was navigation menu has already been on badged tab screen
        if (currentSelectedItemId != tabId) {
            // The returned value's hiddenLeft and hiddenRight flags drive the two arrow badge
            // icons.
            val visibilityBadge = navigationMenuAdapter.addBadge(tabId)
            showArrowBadge(visibilityBadge)
        }
    }

    private fun showArrowBadge(visibilityBadge: HiddenBadge) {
        setVisible(visibilityBadge.hiddenLeft, badgeLeftImageView)
        setVisible(visibilityBadge.hiddenRight, badgeRightImageView)
    }

    /**
     * Unlike addBadgeToTab, this has no check against the selected tab.
     */
    fun removeBadge(tabId: Int) {
        val visibilityBadge = navigationMenuAdapter.removeBadge(tabId)
        showArrowBadge(visibilityBadge)
    }

    fun selectTab(tabId: Int, param: Any? = null) {
        // A null param leaves any parameter stored earlier in place.
        if (param != null) {
            tabParam = Pair(tabId, param)
        }
        currentSelectedItemId = tabId
        navigationMenuAdapter.select(tabId)
        // Unlike a tap, this always calls the listener, even for the tab that is already selected.
        onNavigationItemSelectedListener.invoke(tabId, param)
    }

    /**
     * After a user drag (state 1) ends in idle (state 0), it continues with one more four-item
     * step in the last scroll direction. A negative dx means toward start and a positive dx toward
     * end. Resetting scrolled keeps the step it starts from triggering yet another step.
     */
    val listener = object : RecyclerView.OnScrollListener() {
        var isScrollToStart: Boolean? = null
        var scrolled = false
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == 0) {
                if (scrolled) {
                    // If the last onScrolled had dx 0, scrolled stays true, so a later idle can
                    // still trigger the step.
                    isScrollToStart?.let {
                        if(it) {
                            scrollToStart()
                        } else {
                            scrollToEnd()
                        }
                        scrolled = false
                    }
                }
                changeArrowState()
            }
            if (newState == 1) {
                scrolled = true
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            isScrollToStart = when {
                dx != 0 -> dx <= 0
                else -> null
            }
        }
    }

    // Runs after all properties above, including the scroll listener, are initialized
    init {
        init()
    }
}
