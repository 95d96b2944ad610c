/*
 * Shows a unit's event history as a vertical list paired with a horizontal day strip, loading one
 * day at a time through the presenter and fetching older or newer days when the list is dragged
 * past its top or bottom. The loaded range is held as day offsets (firstLoaded and lastLoaded for
 * its edges, offsetFromNow for the day in view), and loadingOld or loadingNew tells the
 * eventsLoaded and updateFail callbacks which edge a result belongs to. isScreenLock blocks taps
 * while a load or map action is pending, and the result callbacks clear it. Tapped events go to
 * the target controller, which must implement HistoryListener.
 */
package com.jalberix.wialon.presentation.main.units.history

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.Point
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.main.units.UnitChangeable
import com.jalberix.wialon.presentation.map.base.entities.EventType
import com.jalberix.wialon.presentation.support.OnChildItemClickListener
import com.jalberix.wialon.presentation.support.OnItemClickListener
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.dpToPx
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.setVisibilityGone
import com.jalberix.wialon.presentation.support.setVisibilityVisible
import com.jalberix.wialon.presentation.support.views.ItemLayoutManager
import com.jalberix.wialon.presentation.support.views.PushToUpdateRecyclerView

/**
 * T must be both a Controller and a HistoryListener, so the listener can be stored as
 * targetController and later cast back to HistoryListener in openMap and showSpeedingOnMap.
 */
class UnitHistoryController<T> : BaseViewStateController<UnitHistoryContract.ContractView, UnitHistoryContract.Presenter, UnitHistoryViewState>,
        UnitChangeable, UnitHistoryContract.ContractView
        where T : Controller, T : UnitHistoryController.HistoryListener {

    private lateinit var eventsListAdapter: EventsListAdapter
    private var dates = emptyList<Calendar>()
    private var unitId: Long = 0
    private var unitName: String? = ""

    // Day offset at the newer edge of the loaded range. A day tap sets it to the tapped day, and
    // it rises toward 0 only when a newer-day load succeeds.
    private var lastLoaded: Int = 0
    // Day offset at the older edge. It is lowered before each older-day request and raised back by
    // updateFail if that request fails.
    private var firstLoaded: Int = 0

    // Day currently shown in the strip. It moves by one each time the topmost TOTAL header changes
    // while scrolling.
    private var offsetFromNow: Int = 0
    // Index of the TOTAL header that was topmost at the last scroll check; comparing against it
    // detects a day change.
    private var headerPos: Int = 0
    var isScreenLock: Boolean = false
        set(value) {
            field = value
            calendarAdapter?.setLockScreen(field)
        }

    // At most one of these is true at a time, because onEndScroll does nothing while either is
    // set.
    private var loadingNew = false
    private var loadingOld = false

    private var calendarAdapter: CalendarEventAdapter? = null
    var events = mutableListOf<UnitEvent>()
    private var calendar: RecyclerView? = null

    // Remembered so the global layout listener can re-center the selected row after the list is
    // laid out again.
    var lastSelectedParentPosition: Int? = null
    var lastSelectedChildPosition: Int? = null
    var needToScroll = false

    // The id and name also go into args so a controller rebuilt through the Bundle constructor
    // reopens the same unit.
    constructor(unitId: Long, unitName: String?, listener: T) : super() {
        this.unitId = unitId
        this.unitName = unitName
        args.putLong("UnitId", unitId)
        args.putString("UnitName", unitName)
        targetController = listener
    }

    // Reads the keys written by the other constructor and by changeUnit.
    constructor(args: Bundle) : super(args) {
        unitId = args.getLong("UnitId")
        unitName = args.getString("UnitName")
    }

    override fun createPresenter(): UnitHistoryContract.Presenter {
        return component.unitHistoryPresenter()
    }

    override fun createViewState(): UnitHistoryViewState {
        return UnitHistoryViewState()
    }

    // A fresh state and a restored state both start the same way: the top spinner shows, then
    // speeding mode and limit are requested for the unit.
    override fun onNewViewStateInstance() {
        showProgress(showTop = true)
        presenter.getSpeedingModeAndLimit(unitId)
    }

    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        super.onRestoreViewState(view, savedViewState)
        showProgress(showTop = true)
        presenter.getSpeedingModeAndLimit(unitId)
    }

    // args are rewritten too, so a controller recreated from its Bundle opens the new unit instead
    // of the old one.
    override fun changeUnit(unitId: Long, unitName: String) {
        args.putLong("UnitId", unitId)
        args.putString("UnitName", unitName)
        this.unitId = unitId
        this.unitName = unitName
        showProgress(showTop = true)
        presenter.updateUnit(unitId)
    }

    override fun resetSelection() {
        eventsListAdapter.resetSelection()
    }

    // Day 0 is selected after the strip is filled.
    override fun fillCalendar(dates: List<Calendar>) {
        this.dates = dates
        calendarAdapter?.setData(dates)
        calendarAdapter?.selectDay(0)
    }

    // Only unlocks, and only when the controller is attached and isActive is true.
    override fun update(isActive: Boolean) {
        if (activity != null && isActive) {
            isScreenLock = false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = container._inflate(R.layout.controller_unit_history)
        calendar = view.findViewById(R.id.calendar)
        initCalendar(calendar!!)
        val eventsRecyclerView: PushToUpdateRecyclerView = view.findViewById(R.id.eventsRecyclerView)
        initEventsRecyclerView(eventsRecyclerView)
        // Set after initCalendar has created the adapter, so the setter also reaches the adapter.
        isScreenLock = false
        return view
    }

    override fun updateFail() {
        showProgress(showTop = false)
        if (loadingOld) {
            // Undoes the decrement made before an older-day request, so the next drag asks for the
            // same day again. Example: firstLoaded 0 goes to -1 for the request and comes back to
            // 0 on failure.
            firstLoaded++
        }
        loadingNew = false
        loadingOld = false
        isScreenLock = false
        view?.findViewById<FrameLayout>(R.id.progressBar)?.setVisibilityGone()
    }

    private fun initEventsRecyclerView(eventsRecyclerView: PushToUpdateRecyclerView) {
        eventsRecyclerView.layoutManager = LinearLayoutManager(eventsRecyclerView.context)
        eventsListAdapter = EventsListAdapter(eventsRecyclerView)
        eventsRecyclerView.adapter = eventsListAdapter

        eventsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val first = layoutManager.findFirstVisibleItemPosition()

                // -1 means no item is laid out, so there is no header to look up.
                if (first < 0) return

                // The nearest TOTAL header at or above the first visible item marks the shown day
                val totalPosition = (first downTo 0).firstOrNull { EventType.fromInt(events[it].type) == EventType.TOTAL } ?: 0

                // Assumes one TOTAL header per day. Scrolling up (dy < 0) crosses into an older
                // day, which moves the offset back, for example from -1 to -2. Scrolling down
                // moves it forward.
                if (headerPos != totalPosition) {
                    if (dy < 0) {
                        offsetFromNow--
                    } else {
                        offsetFromNow++
                    }
                    calendarAdapter?.selectDay(offsetFromNow)
                    headerPos = totalPosition
                }
            }
        })

        eventsRecyclerView.setOnRvScrollListener(object : PushToUpdateRecyclerView.OnScrollListener {
            // Set to true by onGoUp and to false by onGoDown. At the end of a scroll, true at the
            // top loads an older day and false at the bottom loads a newer one.
            var directionDown = false
            override fun onGoUp() {
                directionDown = true
            }

            override fun onGoDown() {
                directionDown = false
            }

            override fun onEndScroll(recyclerView: PushToUpdateRecyclerView) {
                // Only one page request may be in flight.
                if (loadingOld || loadingNew) return

                if (!recyclerView.canScrollVertically(-1) && directionDown) {
                    showProgress(showTop = true)
                    // Steps to the day before the oldest loaded one, for example from 0 to -1.
                    firstLoaded--
                    presenter.loadEventsUnit(unitId, firstLoaded)
                    loadingOld = true
                }

                if (!recyclerView.canScrollVertically(1) && !directionDown) {
                    showProgress(false, true)
                    // When lastLoaded is 0, today is asked for again, and eventsLoaded replaces
                    // the last day instead of appending it. Otherwise the next newer day is
                    // requested: with lastLoaded at -3 the request is for -2, and eventsLoaded
                    // then raises lastLoaded to -2.
                    if (lastLoaded == 0) {
                        presenter.loadEventsUnit(unitId, lastLoaded)
                    } else {
                        presenter.loadEventsUnit(unitId, lastLoaded + 1)
                    }
                    loadingNew = true
                }
            }
        })

        eventsRecyclerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Fires after each layout pass but re-centers only once per click, because
                // needToScroll is cleared afterward. Later layouts do not pull the list back.
                if (lastSelectedParentPosition != null && needToScroll) {
                    lastSelectedChildPosition?.let {
                        scrollChildItemToCenter(lastSelectedParentPosition!!, lastSelectedChildPosition,
                                view!!.findViewById(R.id.eventsRecyclerView))
                    } ?: run {
                        scrollParentItemToCenter(lastSelectedParentPosition!!,
                                view!!.findViewById(R.id.eventsRecyclerView))
                    }
                    needToScroll = false
                }
            }
        })

        eventsListAdapter.setItemClickListener(object : OnItemClickListener<UnitEvent> {
            override fun onItemClick(item: UnitEvent, v: View, position: Int) {
                // The row is read from events by adapter position, not from the item passed in.
                val event = events[position]
                // Rows whose start point has no latitude do not respond to taps.
                event.from?.latitude?.let {
                    if (isScreenLock) return
                    isScreenLock = true
                    lastSelectedParentPosition = position
                    lastSelectedChildPosition = null
                    needToScroll = true
                    // An event that already has its day, distance and start time opens on the map
                    // at once. Otherwise its track is requested from the presenter, and the lock
                    // stays on until a callback clears it.
                    if (event.currentDay != null && event.distanceWithMetrics != null
                            && event.from != null && event.from!!.timeMs != null) {
                        openMap(event)
                    } else {
                        presenter.loadTrack(unitId, events[position])
                    }
                    eventsListAdapter.onItemClicked(position = position)
                    scrollParentItemToCenter(position, eventsRecyclerView)
                }
            }
        })

        eventsListAdapter.setOnChildItemClickListener(object : OnChildItemClickListener<UnitEvent> {
            override fun onItemClick(parentItem: UnitEvent?, item: UnitEvent, v: View, position: Int, childPosition: Int) {
                if (isScreenLock) return
                isScreenLock = true
                lastSelectedChildPosition = childPosition
                lastSelectedParentPosition = position
                needToScroll = true
                showSpeedingOnMap(parentItem, item)
                eventsListAdapter.onItemClicked(position, childPosition)
                scrollChildItemToCenter(position, childPosition, eventsRecyclerView)
            }
        })
    }

    // The offset places the row's top at half the list height minus half a 48dp row, which centers
    // a 48dp row. Example: height 1000px, row 144px gives an offset of 500 − 72 = 428.
    private fun scrollParentItemToCenter(parentPosition: Int, eventsRecyclerView: PushToUpdateRecyclerView) {
        (eventsRecyclerView.layoutManager as LinearLayoutManager)
                .scrollToPositionWithOffset(parentPosition, eventsRecyclerView.height / 2 - dpToPx(48f) / 2)
    }

    // childPosition must not be null, because it is dereferenced with !!.
    private fun scrollChildItemToCenter(parentPosition: Int, childPosition: Int? = null,
                                        eventsRecyclerView: PushToUpdateRecyclerView) {
        // The child row lies (childPosition + 1) rows below its parent's top, so the parent is
        // pushed up by that distance minus the centering offset. Example: child 2, row 144px,
        // height 1000px gives 432 − 428 = 4, so the parent top sits at −4 and the child spans 428
        // to 572, centered on 500.
        val position = (childPosition!! + 1)
                .let { childPosition ->
                    childPosition * dpToPx(48f)
                }
                .let { childOffset ->
                    childOffset - (eventsRecyclerView.height / 2 - dpToPx(48f) / 2)
                }

        (eventsRecyclerView.layoutManager as LinearLayoutManager)
                .scrollToPositionWithOffset(parentPosition, -position)
    }

    // Places the result in one of three ways: as a fresh list after a day tap cleared it, as a
    // prepended or appended day, or as a replacement for the last day when today is reloaded.
    override fun eventsLoaded(events: List<UnitEvent>) {
        if (this.events.isEmpty()) {
            this.events.addAll(0, events)
            (view!!.findViewById<PushToUpdateRecyclerView>(R.id.eventsRecyclerView).layoutManager as LinearLayoutManager)
                    .scrollToPositionWithOffset(0, 30)
        } else if (!loadingNew || lastLoaded != 0) {
            // An older day goes in front. Scrolling to the last row of the new block keeps the
            // view near the point where the two days meet.
            if (loadingOld) {
                offsetFromNow--
                calendarAdapter?.selectDay(offsetFromNow)
                this.events.addAll(0, events)
                (view!!.findViewById<PushToUpdateRecyclerView>(R.id.eventsRecyclerView).layoutManager as LinearLayoutManager)
                        .scrollToPositionWithOffset(events.size - 1, dpToPx(70f))
            } else {
                // A newer day is appended, and the view stays at the previous last row.
                val oldSize = this.events.size
                this.events.addAll(events)
                (view!!.findViewById<PushToUpdateRecyclerView>(R.id.eventsRecyclerView).layoutManager as LinearLayoutManager)
                        .scrollToPositionWithOffset(oldSize - 1, dpToPx(70f))
            }
        } else {
            // Replace the last shown day, starting at its TOTAL header, with the reloaded events
            val totalPosition = (this.events.size - 1 downTo 0)
                    .firstOrNull { EventType.fromInt(this.events[it].type) == EventType.TOTAL } ?: 0

            // Reached only when today (offset 0) was reloaded. Example: with 20 rows and the last
            // TOTAL header at index 14, takeLast(6) removes rows 14 to 19 before the fresh rows
            // are appended.
            this.events.removeAll(this.events.takeLast(this.events.size - totalPosition))
            this.events.addAll(events)
        }

        // Catches lastLoaded up to the lastLoaded + 1 offset that onEndScroll requested.
        if (loadingNew && lastLoaded < 0) {
            lastLoaded++
        }

        // Picks the first row of the block just added: index 0 for an older day, otherwise size −
        // events.size. Example: 20 rows after appending 6 gives index 14.
        val header = this.events.getOrNull(if (loadingOld) 0 else this.events.size - events.size)
        // Only a header that has a start time and distance gets the first TRIP's start point and
        // the last TRIP's end point of the new block. Each point is written only if a TRIP
        // supplied it.
        if (header != null && header.from != null && header.from!!.timeMs != null && header.distanceWithMetrics != null) {
            var from: Point? = null
            var to: Point? = null
            events.forEach { event ->
                if (EventType.fromInt(event.type) == EventType.TRIP) {
                    from = from ?: event.from
                    to = event.to
                }
            }
            from?.let { header.from = from }
            to?.let { header.to = to }
        }
        // The adapter receives the whole list. The flags and the lock are cleared afterward, so
        // the next page request can start.
        eventsListAdapter.setData(this.events)

        loadingOld = false
        loadingNew = false
        showProgress(showTop = false)
        isScreenLock = false
    }

    // A TRIP or TOTAL event with no track shows an error instead of the map; other events go to
    // the listener. The lock and spinner are cleared in both cases.
    override fun openMap(event: UnitEvent) {
        val drawing = event.track
        if ((event.type == EventType.TRIP.value || event.type == EventType.TOTAL.value) &&
                (drawing == null || drawing.isEmpty())) {
            showErrorAlert(resources!!.getString(R.string.error_drawing_event))
        } else {
            (targetController as HistoryListener).showEventOnMap(event)
        }
        isScreenLock = false
        view?.findViewById<FrameLayout>(R.id.progressBar)?.setVisibilityGone()
    }

    // Only SPEEDING events reach the listener, together with their parent trip, which may be null.
    // For SPEEDING events a missing track also raises an error alert. Other types only unlock.
    override fun showSpeedingOnMap(trip: UnitEvent?, speeding: UnitEvent) {
        if (speeding.type == EventType.SPEEDING.value) {
            val drawing = speeding.track
            if (drawing == null || drawing.isEmpty()) {
                showErrorAlert(resources!!.getString(R.string.error_drawing_event))
            }
        }
        if (speeding.type == EventType.SPEEDING.value) {
            (targetController as HistoryListener).showSpeedingEventOnMap(speeding, trip)
        }
        isScreenLock = false
    }

    // Resets the view to today: day 0 is selected in the strip and in the presenter, and the list
    // is rebuilt from scratch.
    override fun updateEvents(events: List<UnitEvent>) {
        calendarAdapter?.selectDay(0)
        presenter.setSeselectedOffset(0)
        this.events.clear()

        if (events.isEmpty()) {
            // A placeholder of type -1 keeps the list non-empty, so events[0] below exists.
            this.events.add(UnitEvent(type = -1))
        } else {
            this.events.addAll(events)
        }

        // Unlike in eventsLoaded, from and to are assigned even when no TRIP exists, which leaves
        // them null. Example: trips A and B give from = A.from and to = B.to.
        if (this.events[0].from != null && this.events[0].from!!.timeMs != null && this.events[0].distanceWithMetrics != null) {
            var from: Point? = null
            var to: Point? = null
            this.events.forEach { event ->
                if (EventType.fromInt(event.type) == EventType.TRIP) {
                    from = from ?: event.from
                    to = event.to
                }
            }

            this.events[0].from = from
            this.events[0].to = to
        }

        eventsListAdapter.setData(this.events)
        showProgress(showTop = false)
        loadingNew = false
        offsetFromNow = 0
        // The strip and divider are shown only once today's events have arrived.
        calendar!!.setVisibilityVisible()
        view!!.findViewById<View>(R.id.topDivider).setVisibilityVisible()
        isScreenLock = false
    }

    private fun initCalendar(calendarRecycler: RecyclerView) {
        calendarAdapter = CalendarEventAdapter(calendarRecycler, object : OnCalendarItemClickListener {
            // A day tap locks input, requests that day, and sets all three offsets to it. It also
            // empties the list, so eventsLoaded takes its fresh-list branch.
            override fun onItemClick(calendarDate: Calendar) {
                if (isScreenLock) return
                isScreenLock = true
                presenter.loadEventsUnit(unitId, calendarDate.offsetFromNow)
                lastLoaded = calendarDate.offsetFromNow
                firstLoaded = calendarDate.offsetFromNow
                offsetFromNow = calendarDate.offsetFromNow
                events.clear()
                eventsListAdapter.setData(events)
                setVisible(true, view!!.findViewById<ProgressBar>(R.id.progressbarTop))
            }
        })

        calendarRecycler.layoutManager = ItemLayoutManager(calendarRecycler.context)
        calendarRecycler.adapter = calendarAdapter

        val snap = LinearSnapHelper()
        snap.attachToRecyclerView(calendarRecycler)
        calendarRecycler.onFlingListener = snap

        // Pad the first and last days so they can be snapped to the center
        calendarRecycler.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val holder = parent.getChildViewHolder(view)
                val position = holder.adapterPosition
                if (position == 0 || position == state.itemCount - 1) {
                    val width = resources!!.getDimension(R.dimen.calendar_element_width).toInt()
                    val margin = resources!!.getDimension(R.dimen.calendar_element_margin).toInt()
                    // Pads the edge day so it can snap to the middle. Example: list width 1080,
                    // element width 200, margin 20 gives 540 − 100 − 10 = 430.
                    val padding = calendarRecycler.width / 2 - width / 2 - margin / 2
                    if (position == 0) {
                        outRect.right = padding
                    } else {
                        outRect.left = padding
                    }
                }
            }
        })
    }

    // Every call sets both spinners, so showing one hides the other. showBottom also scrolls to
    // the last row.
    private fun showProgress(showTop: Boolean = false, showBottom: Boolean = false) {
        view?.findViewById<ProgressBar>(R.id.progressbarBottom)?.let { setVisible(showBottom, it) }
        view?.findViewById<ProgressBar>(R.id.progressbarTop)?.let { setVisible(showTop, it) }
        if (showBottom) {
            view?.findViewById<PushToUpdateRecyclerView>(R.id.eventsRecyclerView)
                    ?.scrollToPosition(eventsListAdapter.itemCount - 1)
        }
    }

    // Implemented by the target controller. Speeding events come with their parent trip, which may
    // be null.
    interface HistoryListener {
        fun showEventOnMap(event: UnitEvent)
        fun showSpeedingEventOnMap(event: UnitEvent, parentTrip: UnitEvent?)
    }
}
