/*
 * Shows one notification on its own screen: a bottom sheet with the message, time, type name, unit
 * name and icon, above a child map controller that shows a single event marker at the
 * notification's coordinates. The constructor values are mirrored into args, so the controller can
 * be rebuilt from its Bundle. onCreateView fills the views, installs or reuses the map in a child
 * router and registers this controller as the map's listener. onMapReady then places and centres
 * the marker and hides the progress bar, which onChangeEnded shows only if the entry transition
 * finishes first. Tapping the sheet recentres the map on the marker, and long presses copy the
 * text.
 */
package com.jalberix.wialon.presentation.notifications.notificationdetailsmap

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.Toolbar

import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.ControllerChangeType
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.Point
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.map.base.BaseMapController
import com.jalberix.wialon.presentation.map.base.ClusterController
import com.jalberix.wialon.presentation.map.base.OnMapClickListener
import com.jalberix.wialon.presentation.map.base.OnMapReadyListener
import com.jalberix.wialon.presentation.map.base.OnMarkerClickListener
import com.jalberix.wialon.presentation.map.base.entities.EventMarker
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.linkifyPhonesAndUrls
import com.jalberix.wialon.presentation.support.setVisibilityInvisible
import com.jalberix.wialon.presentation.support.setVisibilityGone
import com.jalberix.wialon.presentation.support.setVisibilityVisible
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.dpToPx
import kotlinx.android.synthetic.main.controller_notification_details_map.view.*

class NotificationDetailsMapController(
    private val unitId: Long,
    private val unitName: String?,
    private val lat: Double,
    private val lon: Double,
    private var notificationName: String?,
    private var text: String?,
    private val formattedTime: String?,
    private val iconUrl: String?
) :
    BaseViewStateController<NotificationDetailsMapContract.ContractView, NotificationDetailsMapContract.Presenter, NotificationDetailsMapState>(),
    NotificationDetailsMapContract.ContractView, OnMapReadyListener, OnMarkerClickListener, OnMapClickListener, ClusterController.ClusterListener {

    // Set in onMapReady and null until then, so taps on the bottom sheet before the map is ready
    // do nothing.
    private var notificationMarker: EventMarker? = null
    // Becomes true at the end of onMapReady; onChangeEnded reads it to decide whether the entry
    // transition should show the progress bar.
    private var mapReady = false
    // True when the message fits in three lines or fewer; onSlide then skips dimming the
    // background.
    var bottomSheetSmall = false

    // Assigned in onCreateView from the child router; reading it earlier throws, because it is
    // lateinit.
    private lateinit var notificationMapController: BaseMapController

    // Used when the controller is rebuilt from its saved arguments; the keys must match those
    // written in init.
    constructor(args: Bundle) : this(
        args.getLong("UnitId"),
        args.getString("UnitName"),
        args.getDouble("lat"),
        args.getDouble("lon"),
        args.getString("notificationName"),
        args.getString("text"),
        args.getString("formattedTime"),
        args.getString("iconUrl")
    )

    // Copies every constructor value into args so the Bundle constructor can recreate an equal
    // controller; a key renamed in one place but not the other restores as 0 or null.
    init {
        args.putLong("UnitId", unitId)
        args.putString("UnitName", unitName)
        args.putDouble("lat", lat)
        args.putDouble("lon", lon)
        args.putString("notificationName", notificationName)
        args.putString("text", text)
        args.putString("formattedTime", formattedTime)
        args.putString("iconUrl", iconUrl)
    }

    override fun createPresenter() = component.notificationDetailsMapPresenter
    override fun createViewState() = NotificationDetailsMapState()

    override fun onNewViewStateInstance() {
        //do nothing
    }

    override fun unitSelected(unitId: Long?, unitName: String) {
        //do nothing
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = container._inflate(R.layout.controller_notification_details_map)

        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        view.messageTextView.text = text
        view.timeTextView.text = formattedTime
        view.notificationTypeTextView.text = notificationName
        view.titleTextView.text = unitName

        view.notificationImageView.setIconUrl(iconUrl)
        view.toolbar.title = notificationName
        view.messageTextView.linkifyPhonesAndUrls()

        // lineCount is only known after layout, so the check is posted; for short messages the
        // drag handle is made invisible but keeps its space.
        view.messageTextView.post {
            bottomSheetSmall = if (view.messageTextView.lineCount <= 3) {
                view.handle.setVisibilityInvisible()
                true
            } else {
                false
            }
        }

        val mapContainer = view.findViewById<FrameLayout>(R.id.mapContainer)
        // setPopsLastView(false) stops back presses from popping the map, the router's only
        // controller.
        val router = getChildRouter(mapContainer).setPopsLastView(false)
        // On view recreation the router already holds the map, so a new one is created only the
        // first time; the tag lookup below finds whichever instance exists.
        if (!router.hasRootController()) {
            router.setRoot(
                RouterTransaction.with(
                    BaseMapController(
                        isNotificationsMap = true
                    )
                )
                    .tag("BASE_MAP1")
            )
        }
        notificationMapController = router.getControllerWithTag("BASE_MAP1") as BaseMapController
        notificationMapController.onMarkerClickListener = this@NotificationDetailsMapController
        notificationMapController.onMapClickListener = this@NotificationDetailsMapController
        notificationMapController.onMapReadyListener = this@NotificationDetailsMapController

        // Recentres on the marker; before onMapReady the marker is null and the tap is ignored.
        view.bottomSheet.setOnClickListener {
            notificationMarker?.let { marker ->
                notificationMapController.centerOnEventMarker(
                    marker
                )
            }
        }

        view.bottomSheet.setOnLongClickListener {
            copyToClipBoard(text, notificationName)
                true
        }

        // Shared by the two listeners below: set by a long press and consumed by the next
        // ACTION_UP.
        var isLongClick = false

        view.bottomSheet.contentsScrollView.linear.messageTextView.setOnLongClickListener {
            // Returning false leaves the long press unconsumed, so the TextView's own handling
            // still runs.
            isLongClick = true
            false
        }
        view.bottomSheet.contentsScrollView.linear.messageTextView.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    // After a long press, lifting the finger copies the text and name and consumes
                    // the event; a plain tap falls through to v.onTouchEvent.
                    if (isLongClick) {
                        copyToClipBoard(text, notificationName)
                        isLongClick = false
                        return@setOnTouchListener true
                    }
                }
                MotionEvent.ACTION_DOWN -> {
                    isLongClick = false
                }
            }
            v.onTouchEvent(event)
        }

        // The dimmed background shows only while the sheet is not collapsed; tapping it collapses
        // the sheet.
        view.clickableBackground.setOnClickListener {
            val bottomSheetBehavior =
                BottomSheetBehavior.from(view.bottomSheet)
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }

        val bottomSheetBehavior = BottomSheetBehavior.from(view.bottomSheet)
        bottomSheetBehavior.setBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }

            // slideOffset is 0 when collapsed and 1 when expanded, so halfway up the background
            // has alpha 0.5; at exactly 0 it is removed from layout.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                if (bottomSheetSmall) {
                    return
                }
                if (slideOffset == 0f) {
                    view.clickableBackground.setVisibilityGone()
                } else {
                    view.clickableBackground.setVisibilityVisible()
                    view.clickableBackground.alpha = slideOffset
                }
            }
        })

        return view
    }

    // Forwards the active flag to the top controller of the map's child router when it is a
    // BaseMvpView; returns early if the view does not exist.
    override fun update(isActive: Boolean) {
        val mapContainer = view?.findViewById<FrameLayout>(R.id.mapContainer)
        val router = mapContainer?.let { getChildRouter(it) } ?: return
        if (router.backstack.isNotEmpty() && router.backstack.last()?.controller() is BaseMvpView) {
            val controller = router.backstack.last().controller() as BaseMvpView
            controller.update(
                isActive
            )
        }
    }

    override fun onMapClick() {
        //do nothing
    }

    override fun onMarkerClick(data: Any?) {
        // do nothing
    }

    override fun onRestored() {
        // do nothing
    }

    override fun onMapReady() {

        // Reserves 152 dp, converted to pixels, at the bottom of the map before the marker is
        // centred.
        notificationMapController.setMapPadding(0, 0, 0, dpToPx(152f))
        notificationMapController.mapEnable = true
        notificationMapController.showNavButton = true

        // Builds one event marker at the notification's coordinates; the point carries no time.
        notificationMarker = notificationMapController.createEventMarker(
            UnitEvent(
                from = Point(
                    timeMs = null,
                    latitude = lat,
                    longitude = lon
                ),
                type = 4
            )
        )

        notificationMarker?.let {
            notificationMapController.addEventMarker(it)
            notificationMapController.centerOnEventMarker(it)
        }

        // Setting mapReady before hiding the bar stops onChangeEnded from showing it again if the
        // transition ends later.
        mapReady = true
        showProgressBar(false)
    }

    fun showProgressBar(show: Boolean) {
        // view!! means this may only be called while the view exists.
        setVisible(show, view!!.progressBar)
    }

    override fun onChangeEnded(changeHandler: ControllerChangeHandler, changeType: ControllerChangeType) {
        super.onChangeEnded(changeHandler, changeType)
        // Shows the bar only when the push transition finishes before the map is ready; if
        // onMapReady came first, the bar stays hidden.
        if (changeType == ControllerChangeType.PUSH_ENTER && !mapReady) {
            showProgressBar(true)
        }
    }
}
