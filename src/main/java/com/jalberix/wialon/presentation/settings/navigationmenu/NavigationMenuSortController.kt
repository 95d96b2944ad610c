/*
 * Lets the user reorder navigation menu entries and move them between a visible section and a
 * hidden section, split by a header row. onAttach asks the presenter for items while none are
 * held, and setMenu stores them and has the adapter build the display list as visible items,
 * header, hidden items. Drags and swipes go through SimpleItemTouchHelperCallback, which
 * rearranges the adapter list; when a gesture ends, calcNewPositions rewrites menuItems from that
 * order. handleBack passes menuItems to the presenter and shows the bottom navigation that
 * onCreateView hid. menuItems and hiddenPosition are shared between the controller, adapter and
 * callback.
 */
package com.jalberix.wialon.presentation.settings.navigationmenu

import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.model.NavigationMenuItemModel
import com.jalberix.wialon.presentation.root.RootController
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.dpToPx
import com.jalberix.wialon.presentation.support.setVisibilityGone
import com.jalberix.wialon.presentation.support.setVisibilityVisible

class NavigationMenuSortController : BaseController<NavigationMenuSortContract.ContractView, NavigationMenuSortContract.Presenter>,
        NavigationMenuSortContract.ContractView, OnDragStartListener {

    constructor() : super()

    constructor(args: Bundle) : super(args)

    /**
     * Result list handed to the presenter on back; calcNewPositions rebuilds it after each gesture
     * and leaves out the header row.
     */
    private val menuItems = mutableListOf<NavigationMenuItemModel>()

    var itemTouchHelper: ItemTouchHelper? = null

    /**
     * Receives this controller as its drag listener, so touching a row's handle reaches
     * onDragStarted.
     */
    private val navigationMenuSortAdapter = NavigationMenuSortAdapter(this)

    /**
     * Adapter index of the header row, as last recorded by binding or by calcNewPositions; onMove
     * compares drag targets against it.
     */
    var hiddenPosition = RecyclerView.NO_POSITION

    override fun createPresenter(): NavigationMenuSortPresenter {
        return getComponent().navigationMenuSortPresenter
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Skips the fetch when items are already held, so a reattach does not overwrite the user's
        // unsaved order.
        if (menuItems.isEmpty()) {
            presenter.getNavigationMenuItems()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View =
            inflater.inflate(R.layout.controller_navigation_menu_sort, container, false).apply root@{
                findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
                    activity?.onBackPressed()
                }
                findViewById<RecyclerView>(R.id.recyclerView).apply {
                    setHasFixedSize(true)
                    val rvPool = recycledViewPool
                    // View type 0 is TYPE_ITEM, so the pool may keep any number of normal rows
                    // rather than dropping them when many are recycled at once.
                    rvPool.setMaxRecycledViews(0, Int.MAX_VALUE)
                    layoutManager = LinearLayoutManager(this@root.context)
                    adapter = navigationMenuSortAdapter
                }

                val callback = SimpleItemTouchHelperCallback(navigationMenuSortAdapter)
                itemTouchHelper = ItemTouchHelper(callback)
                // The same helper serves the handle-triggered startDrag in onDragStarted and the
                // long-press and swipe gestures set up by the callback.
                itemTouchHelper?.attachToRecyclerView(findViewById(R.id.recyclerView))
                (parentController as RootController).toggleBottomNavigation(false)
            }

    /**
     * View callback that replaces the held items and rebuilds the adapter list from the same
     * input.
     */
    override fun setMenu(items: List<NavigationMenuItemModel>) {
        menuItems.clear()
        menuItems.addAll(items)
        navigationMenuSortAdapter.setItems(items)
    }

    override fun onDragStarted(viewHolder: RecyclerView.ViewHolder) {
        itemTouchHelper?.startDrag(viewHolder!!)
    }

    override fun handleBack(): Boolean {
        // Saves before calling super, so the order as it stands when leaving the screen is what
        // the presenter gets.
        presenter.setNavigationMenuItems(menuItems)
        (parentController as RootController).toggleBottomNavigation(true)
        return super.handleBack()
    }

    /**
     * Implemented by the adapter; the callback only talks to it through these three methods.
     */
    interface ItemTouchHelperAdapter {

        fun onItemMove(fromPosition: Int, toPosition: Int)

        fun onItemDismiss(position: Int)

        fun calcNewPositions()
    }

    /**
     * Implemented by normal rows so the callback can highlight a row while it is dragged or swiped
     * and restore it afterwards.
     */
    interface ItemTouchHelperViewHolder {

        fun onItemSelected()

        fun onItemClear()
    }

    inner class NavigationMenuSortAdapter(private var dragStartListener: OnDragStartListener?) :
            RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemTouchHelperAdapter {

        /**
         * Display order: items before the header row count as visible and items after it as
         * hidden.
         */
        val items = mutableListOf<NavigationMenuItemModel>()

        fun setItems(menuItems: List<NavigationMenuItemModel>) {
            items.clear()
            // Order is visible items, then one header built with id -1, then hidden items; for two
            // visible and one hidden item that gives [V1, V2, header, H1].
            items.addAll(menuItems.filter { it.isVisible })
            items.add(NavigationMenuItemModel(-1))
            val hiddenItems = menuItems.filter { !it.isVisible }
            // With no hidden items the extra hiddenLayout is shown and the list gets 112dp of
            // bottom padding; otherwise the layout is gone and the padding is 52dp.
            if (hiddenItems.isEmpty()) {
                view?.findViewById<ConstraintLayout>(R.id.hiddenLayout)?.setVisibilityVisible()
                view?.findViewById<RecyclerView>(R.id.recyclerView)?.setPadding(0, 0, 0, 112f.dpToPx())
            } else {
                view?.findViewById<ConstraintLayout>(R.id.hiddenLayout)?.setVisibilityGone()
                view?.findViewById<RecyclerView>(R.id.recyclerView)?.setPadding(0, 0, 0, 52f.dpToPx())
                items.addAll(hiddenItems)
            }
            notifyDataSetChanged()
        }

        override fun getItemViewType(position: Int): Int {
            return when {
                // The header check comes first, so the id -1 row is a header even if it is
                // disabled by features.
                items[position].id == -1 -> TYPE_HIDDEN_HEADER
                items[position].isDisabledByFeatures -> TYPE_DISABLED_ITEM
                else -> TYPE_ITEM
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                TYPE_ITEM -> ItemViewHolder(parent._inflate(R.layout.item_navigation_menu))
                TYPE_DISABLED_ITEM -> DisabledViewHolder(parent._inflate(R.layout.item_navigation_menu_hidden))
                else -> HiddenHeaderViewHolder(parent._inflate(R.layout.item_navigation_menu_hidden))
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            if (holder is ItemViewHolder) {
                holder.textView.text = item.getName(activity!!.applicationContext)
                // Touching the handle starts a drag at once without a long press.
                holder.handleView.setOnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        dragStartListener!!.onDragStarted(holder)
                    }
                    // Returning false leaves the touch unconsumed, so other handlers still see it.
                    return@setOnTouchListener false
                }
                // Copied to the holder so getMovementFlags and onMove can read it without looking
                // up the list.
                holder.isCanHide = items[position].isCanHide
                // Resets the fade and shift that onChildDraw applies while swiping, because a
                // recycled view can keep them.
                holder.itemView.alpha = 1f
                holder.itemView.translationX = 0f
            } else if (holder is DisabledViewHolder) {
                // Assigns the holder's zero-size params so the disabled row takes up no space.
                holder.rootView?.layoutParams = holder.params
            } else {
                // Binding the header is one of the two places where its current index is recorded.
                hiddenPosition = position
            }
        }

        /**
         * Moves one step in the list; moving 0 to 1 in [A, B, header, C] gives [B, A, header, C].
         */
        override fun onItemMove(fromPosition: Int, toPosition: Int) {
            val p = items.removeAt(fromPosition)
            items.add(toPosition, p)
            notifyItemMoved(fromPosition, toPosition)
        }

        /**
         * Runs when a gesture ends. Walking the adapter list, items before the header get
         * isVisible true and items after it false, and position is the adapter index with the
         * header included: [A, B, header, C] gives A 0, B 1 and C 3 hidden, with hiddenPosition 2.
         */
        override fun calcNewPositions() {
            menuItems.clear()
            var isVisible = true
            for ((index, item) in navigationMenuSortAdapter.items.withIndex()) {
                if (item.id != -1) {
                    item.isVisible = isVisible
                    item.position = index
                    menuItems.add(item)
                } else {
                    hiddenPosition = index
                    isVisible = false
                }
            }

            // Unlike setItems, this check ignores hidden items that are disabled by features, so
            // hiddenLayout stays visible when only those are below the header.
            if (menuItems.filter { !it.isVisible && !it.isDisabledByFeatures }.isEmpty()) {
                view?.findViewById<ConstraintLayout>(R.id.hiddenLayout)?.setVisibilityVisible()
                view?.findViewById<RecyclerView>(R.id.recyclerView)?.setPadding(0, 0, 0, 112f.dpToPx())
            } else {
                view?.findViewById<ConstraintLayout>(R.id.hiddenLayout)?.setVisibilityGone()
                view?.findViewById<RecyclerView>(R.id.recyclerView)?.setPadding(0, 0, 0, 52f.dpToPx())
            }
        }

        /**
         * A swiped item is taken out and appended after everything else, which puts it below the
         * header; clearView then runs calcNewPositions, which marks it hidden by its place.
         */
        override fun onItemDismiss(position: Int) {
            val item = items.removeAt(position)
            notifyDataSetChanged()
            item.isVisible = false
            items.add(item)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        inner class ItemViewHolder(val v: View) : RecyclerView.ViewHolder(v), ItemTouchHelperViewHolder {
            val textView: TextView = v.findViewById(R.id.templateTextView)
            /**
             * The handle is the checkImageView view, which the bind step hooks to start drags.
             */
            val handleView: ImageView = v.findViewById<AppCompatImageView>(R.id.checkImageView)

            /**
             * Set on each bind from the item; false blocks swiping and keeps the row from being
             * dragged to or below the header.
             */
            var isCanHide = true

            override fun onItemSelected() {
                v.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.alert_gray))
            }

            override fun onItemClear() {
                v.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.white))
            }
        }

        /**
         * Header row with no behaviour of its own; getMovementFlags gives it no drag or swipe.
         */
        inner class HiddenHeaderViewHolder(val v: View) : RecyclerView.ViewHolder(v)

        inner class DisabledViewHolder(val v: View) : RecyclerView.ViewHolder(v) {
            /**
             * A 0 by 0 size that onBindViewHolder applies to rootView to collapse the row.
             */
            var params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(0, 0)
            var rootView: ConstraintLayout? = v.findViewById(R.id.handleView)
        }
    }

    /**
     * Maps ItemTouchHelper gestures onto the adapter: moves go to onItemMove, swipes to
     * onItemDismiss, and the end of any gesture to calcNewPositions.
     */
    inner class SimpleItemTouchHelperCallback(private val itemTouchHelperAdapter: ItemTouchHelperAdapter) :
            ItemTouchHelper.Callback() {

        /**
         * Long-press dragging works in addition to the handle's immediate drag start.
         */
        override fun isLongPressDragEnabled(): Boolean {
            return true
        }

        override fun isItemViewSwipeEnabled(): Boolean {
            return true
        }

        /**
         * Header: no movement. Rows that cannot be hidden: vertical drag only. All other holders:
         * vertical drag plus swipe in either direction.
         */
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            if (viewHolder is NavigationMenuSortAdapter.HiddenHeaderViewHolder) {
                return ItemTouchHelper.Callback.makeMovementFlags(0, 0)
            }
            if (viewHolder is NavigationMenuSortAdapter.ItemViewHolder && !viewHolder.isCanHide) {
                return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)                    }
            val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
            val swipeFlags = ItemTouchHelper.START or ItemTouchHelper.END
            return makeMovementFlags(dragFlags, swipeFlags)
        }

        override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder,
                            target: RecyclerView.ViewHolder): Boolean {
            // Items that cannot be hidden must stay above the hidden section header
            if (source is NavigationMenuSortAdapter.ItemViewHolder && !source.isCanHide) {
                // Returns true without changing the list, so the blocked row stays where it is.
                if (target.adapterPosition >= hiddenPosition) {
                    return true
                }
            }
            // Uses the holders' current adapter positions, so each step the helper reports moves
            // the row one place in the list.
            itemTouchHelperAdapter.onItemMove(source.adapterPosition, target.adapterPosition)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            itemTouchHelperAdapter.onItemDismiss(viewHolder.adapterPosition)
        }

        /**
         * Any non-idle state, whether dragging or swiping, highlights the selected row.
         */
        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                val itemViewHolder = viewHolder as ItemTouchHelperViewHolder?
                itemViewHolder!!.onItemSelected()
            }
            super.onSelectedChanged(viewHolder, actionState)
        }

        /**
         * Called once a drag or swipe finishes, so positions and visibility are recomputed once
         * per gesture, not on every step.
         */
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            val itemViewHolder = viewHolder as ItemTouchHelperViewHolder
            itemViewHolder.onItemClear()
            itemTouchHelperAdapter.calcNewPositions()
        }

        override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                                 dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                // The row fades as it slides: at dX of half the row width alpha is 0.5, and at the
                // full width it is 0.
                val alpha = 1 - (Math.abs(dX) / viewHolder.itemView.width)
                viewHolder.itemView.apply {
                    this.alpha = alpha
                    translationX = dX
                }
            } else {
                // Drags and idle states use the default drawing.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
            }
        }
    }

    /**
     * View type codes for getItemViewType and onCreateViewHolder; TYPE_ITEM is the 0 given to the
     * recycled view pool.
     */
    companion object {
        const val TYPE_ITEM = 0
        const val TYPE_HIDDEN_HEADER = 1
        const val TYPE_DISABLED_ITEM = 2
    }
}
