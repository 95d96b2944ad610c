/*
 * Shows a paged list of notification messages with filter chips, a delete mode for removing
 * selected rows, swipe or long-press removal, and loading more rows on scroll. The controller
 * implements the contract view: the presenter pushes chip names, lists, badges and progress state
 * into it, and the controller passes user actions such as chip clicks, deletions and reaching the
 * bottom back to the presenter. The inner adapter owns the rows and their selection flags and
 * shares deleteMode, selectedName and isDataLoading with the controller. A null row stands for the
 * loading indicator, and when there are several names, chip 0 means "all" and maps to an empty
 * selectedName.
 */
package com.jalberix.wialon.presentation.notifications

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.NotificationMessage
import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.root.RootController
import com.jalberix.wialon.presentation.support.RecyclerSelector
import com.jalberix.wialon.presentation.support.TimeUtils
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.setVisibilityGone
import com.jalberix.wialon.presentation.support.setVisibilityInvisible
import com.jalberix.wialon.presentation.support.setVisibilityVisible
import kotlinx.android.synthetic.main.controller_notifications.view.*
import kotlinx.android.synthetic.main.item_notification_history.view.*

class NotificationsController(private val nameFromSystemNotification: String?) : BaseViewStateController<NotificationContract.ContractView,
                                                                                                        NotificationContract.Presenter, NotificationState>(), NotificationContract.ContractView {
    companion object {
        const val KEY_NOTIFICATION_NAME = "nameFromSystemNotification"
        const val TAG = "NOTIFICATIONS"
        const val ANIMATIONS_DURATION = 300L
    }

    // Rebuilds the controller from its saved Bundle; the init block below writes the name into
    // args so this constructor gets the same value back.
    constructor(args: Bundle) : this(args.getString(KEY_NOTIFICATION_NAME))

    init {
        args.putString(KEY_NOTIFICATION_NAME, nameFromSystemNotification)
    }

    // Created in onCreateView, so any call that touches the adapter before the view exists fails
    // as an uninitialized lateinit.
    lateinit var notificationsAdapter: NotificationsAdapter
    // Set through setServerTime; bind reads it with !!, so it must arrive before any row is bound.
    private var serverTime: ServerTime? = null
    // True while checkbox delete mode is shown; handleBack uses it to leave that mode instead of
    // navigating back.
    var deleteMode = false
    // Set when the loading row is appended and cleared in addNextItems when the page arrives, so
    // only one page request runs at a time.
    var isDataLoading = false
    // True when filterItems starts with the "all notifications" entry at index 0.
    private var showAll = false
    // Current chip filter; empty means all notifications. It decides whether rows show their type
    // label and which removal call deleteSelectedItems makes.
    var selectedName: String = ""

    // Chip labels in display order; a chip's item id is its index in this list.
    private val filterItems = mutableListOf<String>()

    override fun handleBack(): Boolean {
        if (deleteMode) {
            discardRemoveMode()
            return true
        }
        return super.handleBack()
    }

    // Clears the adapter's selection, then restores the normal toolbar, chips and bottom
    // navigation.
    internal fun discardRemoveMode() {
        notificationsAdapter.discardAllSelection()
        hideRemoveModeControls()
    }

    // Undoes showDeleteMode. deleteMode is reset first because showTrashBinButton only sets the
    // trash icon when it is false, and the navigation click is rewired to enter delete mode again.
    private fun hideRemoveModeControls() {
        deleteMode = false
        view?.apply {
            chips.makeItemsClickable(true)
            selectAllCheckBox.setVisibilityGone()
            selectAllCheckBox.isChecked = false
            deleteButton.setVisibilityGone()
            showTrashBinButton()
            showSettingsButton()
            toolbar.setNavigationOnClickListener {
                notificationsAdapter.showDeleteMode()
            }
        }

        (parentController as RootController).toggleBottomNavigation(true)
    }

    private fun showTrashBinButton() {
        if (!deleteMode) {
            view?.toolbar?.setNavigationIcon(ContextCompat.getDrawable(activity!!, R.drawable.ic_notification_delete))
        }
    }

    // Fades the settings button in from fully transparent over ANIMATIONS_DURATION.
    private fun showSettingsButton() {
        view?.apply {
            toolbar?.notificationSettingsButton?.let { settings ->
                settings.alpha = 0f
                settings.setVisibilityVisible()
                settings.animate().alpha(1f).duration = ANIMATIONS_DURATION
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        return container._inflate(R.layout.controller_notifications).apply {
            // The adapter must exist before initRecycler attaches it and before the listeners
            // below reference it.
            notificationsAdapter = NotificationsAdapter(activity!!)
            initRecycler(notificationsRecycler)
            initScrollListener(notificationsRecycler)
            toolbar?.apply {
                notificationSettingsButton.setOnClickListener { onNotificationSettingsClick() }
                setNavigationOnClickListener {
                    notificationsAdapter.showDeleteMode()
                }
            }

            deleteButton.setOnClickListener {
                notificationsAdapter.deleteSelectedItems()
            }

            setOnCheckedChangeListener(selectAllCheckBox)
        }
    }

    // The select-all box ticks or unticks every row; the ...WithoutAction helpers detach this
    // listener while changing the box so the rows are not toggled again.
    private fun setOnCheckedChangeListener(checkBox: CheckBox): CheckBox {
        return checkBox.apply {
            setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    notificationsAdapter.checkAllCheckBoxes()
                } else {
                    notificationsAdapter.uncheckAllCheckBoxes()
                }
            }
        }
    }

    // Selects chip 0 and records the name as the current tab without calling onTabClicked: the
    // listener is removed during the selection and attached again afterwards.
    override fun selectFirstTabWithoutAction(name: String) {
        view?.apply {
            chips?.apply {
                setOnItemSelectedListener(null)
                view?.chips?.selectItem(0)
                presenter.setCurrentSelectedTab(name)
                setOnItemSelectedListener(itemSelectedListener)
            }
        }
    }

    override fun onNewViewStateInstance() {
        presenter.start(nameFromSystemNotification)
    }

    // A restored view state starts the presenter the same way as a new one.
    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        presenter.start(nameFromSystemNotification)
    }

    private fun initRecycler(recyclerView: RecyclerView?) {
        recyclerView?.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            adapter = notificationsAdapter
            // Swipe removal is handled by SwipeToDeleteCallback on this same adapter.
            val touchHelper = ItemTouchHelper(SwipeToDeleteCallback(notificationsAdapter))
            touchHelper.attachToRecyclerView(this)
        }
    }

    override fun setServerTime(time: ServerTime) {
        this.serverTime = time
    }

    override fun createViewState(): NotificationState {
        return NotificationState()
    }

    override fun createPresenter(): NotificationPresenter {
        return component.notificationPresenter
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        presenter.onAttach()
    }

    // indexOf returns -1 for an unknown name, which falls back to chip 0. With ["All","A","B"] and
    // name "B", index 2 is selected.
    override fun selectChipWithName(name: String) {
        val index = filterItems.indexOf(name)
        view?.apply {
            if (index == -1) {
                chips?.selectItem(0)
            } else {
                chips?.selectItem(index.toLong())
            }
        }
    }

    // Rebuilds the chips. When there is more than one name, an "all notifications" label is put
    // first, so ids shift by one: ["A","B"] becomes ["All","A","B"]. A single name gets no "all"
    // chip, and an empty list leaves filterItems empty. A missing activity gives an empty label.
    override fun showChipsItemsList(names: List<String>) {
        filterItems.clear()
        showAll = names.size > 1
        if (showAll) {
            val allNotifications = activity?.getString(R.string.all_notifications)
            filterItems.add(allNotifications ?: "")
        }
        filterItems.addAll(names)

        view?.apply {
            showChips()
            chips.apply {
                clearItems()
                setSpreadChips(false)
                for ((index, name) in filterItems.withIndex()) {
                    addItem(index, name)
                }
                setOnItemSelectedListener(itemSelectedListener)
            }
        }
    }

    override fun removeBadgeFromChip(chipName: String) {
        view?.apply {
            chips?.removeBadgeFromChip(chipName)
        }
    }

    override fun selectFirstChip() {
        view?.apply {
            chips?.setSelectedItem(0)
        }
    }

    override fun addNewNotifications(notifications: List<NotificationMessage>) {
        notificationsAdapter.addNewItems(notifications)
    }

    // Turns a chip id into a filter name: with showAll, id 0 gives "" (all), and any other id
    // indexes filterItems. Ids not below the list size are ignored. With ["All","A","B"], id 1
    // gives "A".
    private val itemSelectedListener = object : RecyclerSelector.OnItemSelectedListener {
        override fun onItemSelected(itemId: Long) {
            if (filterItems.size > itemId) {
                selectedName = if (showAll && itemId == 0L) {
                    ""
                } else {
                    filterItems[itemId.toInt()]
                }
                presenter.onTabClicked(selectedName)
                presenter.setCurrentSelectedTab(selectedName)
            }
        }
    }

    private fun onNotificationSettingsClick() {
        presenter.showNotificationSettings()
    }

    // Replaces the rows and swaps the empty-state text for the list.
    override fun showNotificationList(notifications: List<NotificationMessage>) {
        view?.notificationsRecycler?.setVisibilityVisible()
        view?.noNotificationsFoundTextView?.setVisibilityGone()
        notificationsAdapter.setData(notifications)
    }

    override fun showNextNotifications(notifications: List<NotificationMessage>) {
        notificationsAdapter.addNextItems(notifications)
    }

    // The list is made invisible, not gone, so it keeps its layout space.
    override fun showNoNotificationsFound() {
        view?.apply {
            noNotificationsFoundTextView?.setVisibilityVisible()
            notificationsRecycler?.setVisibilityInvisible()
        }
    }

    override fun hideNoNotificationsFound() {
        view?.noNotificationsFoundTextView?.setVisibilityGone()
    }

    private fun hideTrashBinButton() {
        view?.toolbar?.setNavigationIcon(null)
    }

    // The chip area and the toolbar navigation icon are hidden together; showChips restores both,
    // but the trash icon only outside delete mode.
    override fun hideChips() {
        view?.selectorFrameLayout?.setVisibilityInvisible()
        hideTrashBinButton()
    }

    override fun showChips() {
        showTrashBinButton()
        view?.selectorFrameLayout?.setVisibilityVisible()
    }

    override fun onRestored() {

    }

    // Both controls start transparent and fade in over ANIMATIONS_DURATION.
    private fun showDeleteButtonAndCheckBox() {
        view?.apply {
            deleteButton?.alpha = 0f
            selectAllCheckBox?.alpha = 0f
            deleteButton?.setVisibilityVisible()
            selectAllCheckBox?.setVisibilityVisible()
            deleteButton?.animate()?.alpha(1f)?.setDuration(ANIMATIONS_DURATION)
            selectAllCheckBox?.animate()?.alpha(1f)?.setDuration(ANIMATIONS_DURATION)

        }
    }

    override fun showProgressBar(show: Boolean) {
        // Uses view!!, so this must only be called while the view exists. While loading,
        // disableFrame is shown, the empty text is hidden and the view state is marked loading.
        setVisible(show, view!!.progressBar)
        view?.apply {
            if (show) {
                disableFrame?.setVisibilityVisible()
                hideNoNotificationsFound()
                viewState?.setStateLoading()
            } else {
                disableFrame?.setVisibilityGone()
                viewState?.setStateNothing()
            }
        }
    }

    override fun showBadges(listOfNames: List<String>) {
        view?.apply {
            chips?.updateBadges(listOfNames)
        }
    }

    // Detaches the listener, unticks the box and reattaches the listener, so the rows keep their
    // state.
    internal fun uncheckSelectAllCheckBoxWithoutAction() {
        view?.apply {
            selectAllCheckBox?.apply {
                setOnCheckedChangeListener(null)
                isChecked = false
                this@NotificationsController.setOnCheckedChangeListener(this)
            }
        }
    }

    internal fun checkSelectAllCheckBoxWithoutAction() {
        view?.apply {
            selectAllCheckBox?.apply {
                setOnCheckedChangeListener(null)
                isChecked = true
                this@NotificationsController.setOnCheckedChangeListener(this)
            }
        }
    }

    // The rows are nullable, and a null entry is the loading row. showDeleteCheckBoxes controls
    // row checkbox visibility. allCheckBoxesChecked and allCheckBoxesCheckedExceptUnselected
    // choose which presenter removal call deleteSelectedItems makes.
    inner class NotificationsAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var items: MutableList<NotificationMessage?> = mutableListOf()
        /**
         * getItemViewType returns this for non-null rows and VIEW_TYPE_LOADING for null ones.
         */
        var VIEW_TYPE_ITEM: Int = 0
            private set
        val VIEW_TYPE_LOADING = 1
        var showDeleteCheckBoxes = false
        var allCheckBoxesChecked = false
        var allCheckBoxesCheckedExceptUnselected = false

        /**
         * Replaces every row, refreshes the whole list and scrolls back to the top.
         */
        fun setData(items: List<NotificationMessage>) {
            this.items.run {
                clear()
                addAll(items)
            }
            notifyDataSetChanged()
            view?.notificationsRecycler?.scrollToPosition(0)
        }

        /**
         * Removes the selected rows with DiffUtil animations, then tells the presenter. Rows are
         * keyed by (time, unit id), and unit must be non-null. After select-all, the presenter
         * removes everything under selectedName, or everything when the name is empty. If rows
         * were unticked after select-all, only the except flag is still set, so the kept rows are
         * sent as exceptions. Otherwise only the selected pairs are sent.
         */
        fun deleteSelectedItems() {
            val selected = items.filter { it?.isSelected == true }
                .map { Pair(it!!.time, it.unit!!.id) }
            val mutableItems = items.filter { it?.isSelected != true }.toMutableList()
            // The diff is computed between the old and new lists before items is swapped, so the
            // dispatched updates match what the adapter then holds.
            val calculateDiff = DiffUtil.calculateDiff(MyDiffUtilCallBack(items, mutableItems))
            items = mutableItems
            calculateDiff.dispatchUpdatesTo(this)
            if (allCheckBoxesChecked) {
                if (selectedName.isNotEmpty()) {
                    presenter.markNotificationsAsRemovedByName(selectedName)
                } else {
                    presenter.markAllNotificationsAsRemoved()

                }
                allCheckBoxesChecked = false
                discardRemoveMode()
            } else if (allCheckBoxesCheckedExceptUnselected) {
                if (selectedName.isNotEmpty()) {
                    presenter.markNotificationsAsRemovedByNameExcept(selectedName,
                        mutableItems.filterNotNull().map { Pair(it.time, it.unit!!.id) })
                } else {
                    presenter.markAllNotificationsAsRemovedExcept(mutableItems.filterNotNull().map { Pair(it.time, it.unit!!.id) })
                }
                allCheckBoxesCheckedExceptUnselected = false
            } else {
                presenter.markNotificationsAsRemoved(selected)
            }
            // An emptied list shows the empty text and lets the presenter check the chips again.
            if (mutableItems.isEmpty()) {
                showNoNotificationsFound()
                presenter.checkChipsAfterNotificationRemove()
            }
        }

        fun deleteSingleItem(position: Int) {
            // The removed row is reported before removeAt, while position still points at it.
            presenter.markNotificationsAsRemoved(listOf(Pair(items[position]!!.time, items[position]!!.unit!!.id)))
            items.removeAt(position)
            notifyItemRemoved(position)
            if (items.isEmpty()) {
                showNoNotificationsFound()
                presenter.checkChipsAfterNotificationRemove()
            }
        }


        /**
         * Resets every selection flag and row, and unticks select-all without triggering its
         * listener.
         */
        fun discardAllSelection() {
            showDeleteCheckBoxes = false
            allCheckBoxesChecked = false
            allCheckBoxesCheckedExceptUnselected = false
            items.forEach { item -> item?.isSelected = false }
            uncheckSelectAllCheckBoxWithoutAction()
            notifyDataSetChanged()
        }

        /**
         * Sets both flags. Unticking a row later clears only allCheckBoxesChecked, so the except
         * flag alone marks "all but some".
         */
        fun checkAllCheckBoxes() {
            allCheckBoxesChecked = true
            allCheckBoxesCheckedExceptUnselected = true
            items.forEach { item -> item?.isSelected = true }
            notifyDataSetChanged()
        }

        fun uncheckAllCheckBoxes() {
            allCheckBoxesChecked = false
            allCheckBoxesCheckedExceptUnselected = false
            items.forEach { item -> item?.isSelected = false }
            notifyDataSetChanged()
        }

        // A null item is shown as the loading row at the end of the list
        fun addNull() {
            items.add(null)
            // addNull is called from the scroll listener, and RecyclerView does not allow
            // notifying changes inside a scroll callback, so the insert is posted.
            view?.notificationsRecycler?.post { notifyItemInserted(items.size - 1) }
        }

        /**
         * Puts new messages in front of the existing ones: old [c,d] plus new [a,b] gives
         * [a,b,c,d]. If select-all is on, the new rows are selected too.
         */
        fun addNewItems(items: List<NotificationMessage>) {
            val tmp = mutableListOf<NotificationMessage?>()
            tmp.addAll(items)
            tmp.addAll(this.items)
            this.items = tmp
            if (allCheckBoxesChecked) {
                this.items.forEach { item -> item?.isSelected = true }
            }
            notifyDataSetChanged()
        }

        /**
         * Expects the last row to be the loading null from addNull and removes it.
         * notifyItemRemoved gets the new size, which equals the removed index. The page is then
         * appended and isDataLoading is cleared so scrolling can request the next page.
         */
        fun addNextItems(items: List<NotificationMessage>) {
            this.items.removeAt(this.items.size - 1)
            notifyItemRemoved(this.items.size)
            this.items.addAll(items)
            if (allCheckBoxesChecked) {
                this.items.forEach { item -> item!!.isSelected = true }
            }
            notifyDataSetChanged()
            isDataLoading = false
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == VIEW_TYPE_ITEM) {
                ViewHolder(parent._inflate(R.layout.item_notification_history))
            } else {
                LoadingViewHolder(parent._inflate(R.layout.item_loading))
            }
        }

        override fun getItemViewType(position: Int): Int {
            // A null entry is the loading row.
            return if (items[position] == null) VIEW_TYPE_LOADING else VIEW_TYPE_ITEM
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            // Loading rows have nothing to bind.
            if (item != null && holder is ViewHolder) {
                holder.bind(item)
            }
        }

        /**
         * Enters delete mode. It hides settings, shows the delete controls and a close icon whose
         * click discards the mode, disables the chips and hides the bottom navigation. It then
         * refreshes every row so the checkboxes appear.
         */
        fun showDeleteMode() {
            deleteMode = true
            showDeleteCheckBoxes = true
            view?.apply {
                toolbar.notificationSettingsButton?.setVisibilityGone()
                showDeleteButtonAndCheckBox()
                toolbar?.setNavigationIcon(ContextCompat.getDrawable(activity!!, R.drawable.ic_close_controller))
                chips?.makeItemsClickable(false)
                toolbar.setNavigationOnClickListener {
                    discardRemoveMode()
                }
            }
            notifyDataSetChanged()
            (parentController as RootController).toggleBottomNavigation(false)
        }

        inner class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        inner class ViewHolder(private val v: View) : RecyclerView.ViewHolder(v) {

            lateinit var item: NotificationMessage

            fun bind(item: NotificationMessage) {
                this@ViewHolder.item = item
                // The formatted time is also stored on the item; serverTime!! requires
                // setServerTime to have run.
                item.formattedTime = TimeUtils.formatToYesterdayOrToday(activity!!, item.time, serverTime!!)
                v.setOnClickListener {
                    presenter.onItemClicked(item)
                }
                // A long press removes the row at once through deleteSingleItem, using the
                // holder's current adapter position.
                v.setOnLongClickListener {
                    notificationsAdapter.deleteSingleItem(adapterPosition)
                    true
                }

                v.titleTextView.text = item.unit?.name
                v.timeTextView.text = TimeUtils.formatToYesterdayOrToday(activity!!, item.time, serverTime!!)
                v.messageTextView.text = item.text
                v.notificationImageView.setIconUrl(item.unit?.iconUrl)

                // With no chip filter, each row shows its notification name and the message takes
                // two lines; with a filter the label is gone and the message takes three.
                if (selectedName.isEmpty()) {
                    val typeTextView = v.notificationTypeTextView

                    // Clears the width and background left from a previous binding and asks for a
                    // new layout before the text is set.
                    typeTextView.layoutParams.width = 0
                    typeTextView.background = null
                    typeTextView.requestLayout()

                    typeTextView.text = item.notificationName
                    val notificationName = item.notificationName
                    typeTextView?.post {
                        if (typeTextView?.layout != null) {
                            if (typeTextView.layout.getEllipsisCount(0) > 0 && !notificationName.isNullOrEmpty()) {
                                typeTextView.text = typeTextView.text.substring(0,
                                    typeTextView.layout.getLineEnd(0) - 1) + "..."
                            }
                        }
                    }

                    typeTextView.setVisibilityVisible()
                    v.messageTextView.maxLines = 2
                    v.messageTextView.minLines = 2
                } else {
                    v.notificationTypeTextView.setVisibilityGone()

                    v.messageTextView.maxLines = 3
                    v.messageTextView.minLines = 3
                }

                v.deleteCheckBox.apply {
                    if (showDeleteCheckBoxes) {
                        setVisibilityVisible()
                    } else {
                        setVisibilityGone()
                    }
                    // The box reflects the item's stored selection, so recycled views show the
                    // right state.
                    isChecked = item.isSelected
                    // ticking a row keeps the select-all box in step: all rows ticked, or all but the unticked ones
                    setOnClickListener {
                        item.isSelected = isChecked
                        allCheckBoxesChecked = items.all { it?.isSelected == true }
                        if (allCheckBoxesChecked) checkSelectAllCheckBoxWithoutAction() else uncheckSelectAllCheckBoxWithoutAction()
                    }
                }
            }
        }
    }


    // On a downward scroll, when the first visible position plus the visible count reaches the
    // item count, a loading row is appended and the next page is requested for selectedName. For
    // example, first 15 + visible 5 >= total 20 triggers it. isDataLoading blocks repeats until
    // addNextItems clears it.
    private fun initScrollListener(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                if (dy > 0) {
                    val visibleItemCount = layoutManager?.childCount
                    val firstVisibleItem = layoutManager?.findFirstVisibleItemPosition()
                    val totalItemCount = layoutManager?.itemCount

                    if (!isDataLoading) {
                        if (visibleItemCount!! + firstVisibleItem!! >= totalItemCount!!) {
                            isDataLoading = true
                            notificationsAdapter.addNull()
                            presenter.onListScrolledToBottom(selectedName)
                        }
                    }
                }
            }
        })
    }
}
