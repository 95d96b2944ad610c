/*
 * Holds the reports screen's choices (template, unit or group item, from and to times, page
 * orientation), mirrors each of them into the view state, and sends the report request to the
 * presenter. The unit and group ids come from the Bundle args or a param list. The presenter is
 * then asked for the server time. Its answer, through setServerTime, fills a default interval of
 * today in the server's time zone. The pickers open as pushed sub-screens and reply through the
 * listener methods. A report runs only once all five values are set. loading() keeps the button
 * disabled until a result, no data or a failure calls stopLoading.
 */
package com.jalberix.wialon.presentation.reports

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.reports.OrientationDialogController.Companion.Orientation
import com.jalberix.wialon.presentation.root.RootController
import com.jalberix.wialon.presentation.support.TimeUtils
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.showReportsIntervalsActions
import java.util.Calendar

/**
 * Reports tab: a template, a unit or group, an interval and a page orientation; executes the report and opens it.
 */
class ReportsController : BaseViewStateController<ReportsContract.ContractView, ReportsContract.Presenter, ReportsState>,
    ReportsContract.ContractView, RootController.RootChild,
    TemplatesController.TemplatesListener, ItemsController.ItemsListener,
    DateTimePickerDialog.OnDateTimeChanged, OrientationDialogController.TypeListener {

    /**
     * The ids the screen was opened for; -1 in the args means absent, so each is null unless it
     * was given.
     */
    private var unitId: Long? = null
    private var groupId: Long? = null

    /**
     * Every setter below also writes these to viewState, which hands them back through onRestored.
     */
    private var currentTemplate: TemplateModel? = null
    private var currentItem: ItemModel? = null
    private var intervalFrom: Long? = null
    private var intervalTo: Long? = null
    private var serverTime: ServerTime? = null
    private var orientation = Orientation.LANDSCAPE
    /**
     * The name of the last preset interval ("today", "yesterday", "week" or "month"), sent with
     * the report; a date picked by hand resets it to "".
     */
    private var timePreset = ""

    /**
     * Used when the controller is rebuilt from its args; a missing key reads as -1 and takeIf
     * turns that into null.
     */
    constructor(args: Bundle) : super(args) {
        unitId = args.getLong(KEY_UNIT_ID, -1L).takeIf { it != -1L }
        groupId = args.getLong(KEY_GROUP_ID, -1L).takeIf { it != -1L }
    }

    /**
     * The param is read as [unitId, groupId]; anything other than a list leaves both null. The ids
     * are then written to args so the Bundle constructor can read them back.
     */
    constructor(param: Any?) : super() {
        (param as? List<*>)?.let {
            unitId = it.getOrNull(0) as Long?
            groupId = it.getOrNull(1) as Long?
        }
        unitId?.let { args.putLong(KEY_UNIT_ID, it) }
        groupId?.let { args.putLong(KEY_GROUP_ID, it) }
    }

    override fun createPresenter(): ReportsContract.Presenter = component.reportsPresenter

    override fun createViewState(): ReportsState = ReportsState()

    /**
     * The texts are filled from the fields at the end, so a new view at once shows the choices
     * already made.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View =
        container._inflate(R.layout.controller_reports).apply {
            findViewById<TextView>(R.id.reportTemplateTextView).setOnClickListener {
                pushDialog(TemplatesController(currentTemplate, currentItem, this@ReportsController))
            }
            // The item picker opens only after a template is chosen, because it is given the
            // template's isUnit; with no item selected it gets -1.
            findViewById<TextView>(R.id.reportItemTextView).setOnClickListener {
                currentTemplate?.let {
                    pushDialog(ItemsController(it.isUnit, currentItem?.id ?: -1L, it, this@ReportsController))
                }
            }
            findViewById<TextView>(R.id.intervalFromTextView).setOnClickListener { pickTime(true) }
            findViewById<TextView>(R.id.intervalToTextView).setOnClickListener { pickTime(false) }
            // Returning true from the menu handler marks the preset click as handled.
            findViewById<View>(R.id.intervalImageButton).setOnClickListener { button ->
                showReportsIntervalsActions(button) { item ->
                    setPreset(item.itemId)
                    true
                }
            }
            findViewById<TextView>(R.id.orientationTextView).setOnClickListener {
                pushDialog(OrientationDialogController(orientation, this@ReportsController))
            }
            findViewById<Button>(R.id.executeButton).setOnClickListener { ifNetworkAvailable { execute() } }
            showInterval(this)
            showOrientation(this)
            updateExecuteButton(this)
        }

    /**
     * On first creation the server time is requested for the ids the screen was opened with.
     */
    override fun onNewViewStateInstance() {
        presenter.getServerTime(unitId, groupId)
    }

    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        presenter.getServerTime(null, null, true)
    }

    /**
     * A later [unitId, groupId] list asks for the server time again with the new ids; any other
     * param is ignored.
     */
    override fun applyParam(param: Any?) {
        (param as? List<*>)?.let {
            presenter.getServerTime(it.getOrNull(0) as Long?, it.getOrNull(1) as Long?)
        }
    }

    /**
     * serverTime is set first because showInterval needs its time zone. selectTemplate also passes
     * the template on to the presenter. If a report was loading, the loading state is shown again
     * and the presenter checks on that report.
     */
    override fun onRestored(
        currentTemplate: TemplateModel?,
        currentItem: ItemModel?,
        intervalFrom: Long?,
        intervalTo: Long?,
        serverTime: ServerTime?,
        isLoading: Boolean,
        orientation: Orientation?
    ) {
        this.serverTime = serverTime
        this.intervalFrom = intervalFrom
        this.intervalTo = intervalTo
        orientation?.let { this.orientation = it }
        selectTemplate(currentTemplate)
        selectItem(currentItem)
        view?.let {
            showInterval(it)
            showOrientation(it)
        }
        if (isLoading) {
            loading()
            presenter.checkReport()
        }
    }

    /**
     * The execute button stays disabled until stopLoading calls updateExecuteButton again.
     */
    override fun loading() {
        viewState?.setStateLoading()
        view?.run {
            findViewById<View>(R.id.noDataTextView).visibility = View.GONE
            findViewById<Button>(R.id.executeButton).isEnabled = false
        }
        showProgress()
    }

    override fun showProgress() {
        view?.run { setVisible(true, findViewById<ProgressBar>(R.id.progressBar)) }
    }

    override fun hideProgress() {
        view?.run { setVisible(false, findViewById<ProgressBar>(R.id.progressBar)) }
    }

    /**
     * Each result path (no data, report, access denied) first ends the loading state through
     * stopLoading.
     */
    override fun showNoData() {
        stopLoading()
        view?.run { findViewById<View>(R.id.noDataTextView).visibility = View.VISIBLE }
    }

    override fun showReport(filePath: String) {
        stopLoading()
        presenter.showReport(filePath)
    }

    override fun showAccessDeniedFailure() {
        stopLoading()
        showErrorAlert(resources!!.getString(R.string.report_access_denied))
    }

    /**
     * Both choices are cleared, so updateExecuteButton disables the button.
     */
    override fun resetButtons() {
        currentTemplate = null
        currentItem = null
        viewState?.setTemplate(null)
        viewState?.setItem(null)
        view?.run {
            findViewById<TextView>(R.id.reportTemplateTextView).text = resources.getString(R.string.report_no_templates)
            findViewById<TextView>(R.id.reportItemTextView).text = ""
            updateExecuteButton(this)
        }
    }

    /**
     * The parameter hides the field, which is already cleared here. The message depends on the
     * item that was dropped: with unitIds (a group) it says there are no groups, otherwise no
     * units.
     */
    override fun showNoItem(currentItem: ItemModel?) {
        this.currentItem = null
        viewState?.setItem(null)
        view?.run {
            findViewById<TextView>(R.id.reportItemTextView).text = resources.getString(
                if (currentItem?.unitIds != null) R.string.report_no_groups else R.string.report_no_units
            )
            updateExecuteButton(this)
        }
    }

    /**
     * The item hint reads "group" only when the template is a group template (isUnit false); a
     * null template gets the unit hint.
     */
    override fun selectTemplate(currentTemplate: TemplateModel?) {
        this.currentTemplate = currentTemplate
        presenter.setSelectedTemplate(currentTemplate)
        viewState?.setTemplate(currentTemplate)
        view?.run {
            findViewById<TextView>(R.id.reportTemplateTextView).text = currentTemplate?.name ?: ""
            findViewById<TextView>(R.id.reportItemTextView).hint = resources.getString(
                if (currentTemplate?.isUnit == false) R.string.report_group else R.string.report_unit
            )
            updateExecuteButton(this)
        }
    }

    override fun selectItem(currentItem: ItemModel?) {
        this.currentItem = currentItem
        viewState?.setItem(currentItem)
        view?.run {
            findViewById<TextView>(R.id.reportItemTextView).text = currentItem?.name ?: ""
            updateExecuteButton(this)
        }
    }

    /**
     * Without forceSet, only an empty end gets filled. A default from the server time therefore
     * never replaces a restored time or one the user chose.
     */
    override fun setFromTime(fromTime: Long, forceSet: Boolean) {
        if (forceSet || intervalFrom == null) {
            intervalFrom = fromTime
            viewState?.setIntervalFrom(fromTime)
            view?.let { showInterval(it) }
        }
    }

    override fun setToTime(toTime: Long, forceSet: Boolean) {
        if (forceSet || intervalTo == null) {
            intervalTo = toTime
            viewState?.setIntervalTo(toTime)
            view?.let { showInterval(it) }
        }
    }

    /**
     * A null server time is ignored completely. If either end is empty, the interval defaults to
     * today from 00:00:00.000 to 23:59:59 in the server's time zone, and only the empty ends
     * change.
     */
    override fun setServerTime(serverTime: ServerTime?) {
        this.serverTime = serverTime ?: return
        viewState?.setServerTimes(serverTime)
        if (intervalFrom == null || intervalTo == null) {
            val day = dayStart(0)
            setFromTime(day.timeInMillis, false)
            setToTime(dayEnd(day), false)
        }
    }

    /**
     * sameKind must be read before selectTemplate replaces currentTemplate. The old item is kept
     * only when both templates are for units or both are for groups; going from a unit template to
     * a group template sends null.
     */
    override fun templateChanged(currentTemplate: TemplateModel) {
        val sameKind = this.currentTemplate?.isUnit == currentTemplate.isUnit
        selectTemplate(currentTemplate)
        presenter.reselectItem(currentTemplate, if (sameKind) currentItem else null)
    }

    override fun itemChanged(currentItem: ItemModel) {
        selectItem(currentItem)
    }

    override fun dateTimeChanged(isFrom: Boolean, dateTime: Long) {
        timePreset = ""
        if (isFrom) setFromTime(dateTime, true) else setToTime(dateTime, true)
    }

    override fun typeChanged(currentType: Orientation) {
        orientation = currentType
        viewState?.currentOrientation = currentType
        view?.let { showOrientation(it) }
    }

    /**
     * Any missing value makes this return without a message. The button checks only the template
     * and item, so a tap before the server time or the interval arrives does nothing.
     */
    private fun execute() {
        val template = currentTemplate ?: return
        val item = currentItem ?: return
        val time = serverTime ?: return
        val from = intervalFrom ?: return
        val to = intervalTo ?: return
        loading()
        presenter.executeReport(item.id, item.name, template, from, to, time, timePreset, orientation.value)
    }

    private fun stopLoading() {
        viewState?.setStateNothing()
        hideProgress()
        view?.let { updateExecuteButton(it) }
    }

    private fun updateExecuteButton(view: View) {
        view.findViewById<Button>(R.id.executeButton).isEnabled = currentTemplate != null && currentItem != null
    }

    /**
     * The calendar uses the server's time zone and starts at the chosen end, or at the server time
     * if that end is empty. The other end is passed to the dialog: intervalTo for the from picker,
     * intervalFrom for the to picker.
     */
    private fun pickTime(isFrom: Boolean) {
        val time = serverTime ?: return
        val calendar = Calendar.getInstance(time.timeZone).apply {
            timeInMillis = (if (isFrom) intervalFrom else intervalTo) ?: time.timeInMs
        }
        pushDialog(
            if (isFrom) DateTimePickerDialog(calendar, true, null, intervalTo, this)
            else DateTimePickerDialog(calendar, false, intervalFrom, null, this)
        )
    }

    /**
     * This needs the server time, because dayStart and dayEnd read serverTime!!.
     */
    private fun setPreset(itemId: Int) {
        if (serverTime == null) return
        val today = dayStart(0)
        val (from, preset) = when (itemId) {
            R.id.intervalYesterday -> dayStart(-1) to "yesterday"
            // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so (d+5)%7 counts days since Monday:
            // Monday 2→0, Wednesday 4→2, Sunday 1→6. The start is this week's Monday at 00:00.
            R.id.intervalWeek -> today.apply { add(Calendar.DAY_OF_MONTH, -((get(Calendar.DAY_OF_WEEK) + 5) % 7)) } to "week"
            R.id.intervalMonth -> today.apply { set(Calendar.DAY_OF_MONTH, 1) } to "month"
            else -> today to "today"
        }
        // The week and month branches change today in place, so the end comes from a fresh
        // dayStart(0). Only "yesterday" ends on its own day at 23:59:59.
        val to = if (preset == "yesterday") dayEnd(from) else dayEnd(dayStart(0))
        setFromTime(from.timeInMillis, true)
        setToTime(to, true)
        // The preset is set after both setters, which leave it unchanged; only dateTimeChanged
        // clears it.
        timePreset = preset
    }

    /** The start of the day [days] from today, in the server's time zone. */
    private fun dayStart(days: Int): Calendar = Calendar.getInstance(serverTime!!.timeZone).apply {
        // The day is shifted from the server's current time in its own zone, and add rolls over
        // month ends. For example, days -1 on the 1st of a month gives the last day of the
        // previous month.
        timeInMillis = serverTime!!.timeInMs
        add(Calendar.DAY_OF_MONTH, days)
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    /**
     * The calendar is cloned so the caller's start stays unchanged. Milliseconds stay 0 from
     * dayStart, so the end is 23:59:59.000.
     */
    private fun dayEnd(dayStart: Calendar): Long = (dayStart.clone() as Calendar).apply {
        set(Calendar.HOUR_OF_DAY, 23)
        set(Calendar.MINUTE, 59)
        set(Calendar.SECOND, 59)
    }.timeInMillis

    /**
     * Nothing is shown before the server time arrives, since its zone is needed; an empty end
     * shows as "".
     */
    private fun showInterval(view: View) {
        val timeZone = serverTime?.timeZone ?: return
        fun format(time: Long?) = time?.let {
            TimeUtils.dateFormat(view.context, it, timeZone) + " " + TimeUtils.timeFormat(view.context, it, timeZone)
        } ?: ""
        view.findViewById<TextView>(R.id.intervalFromTextView).text = format(intervalFrom)
        view.findViewById<TextView>(R.id.intervalToTextView).text = format(intervalTo)
    }

    private fun showOrientation(view: View) {
        view.findViewById<TextView>(R.id.orientationTextView).text = view.resources.getString(
            if (orientation == Orientation.LANDSCAPE) R.string.report_orientation_landscape
            else R.string.report_orientation_portrait
        )
    }

    /** Opens a sub-screen over this one, which stays attached to take its answer. */
    private fun pushDialog(controller: Controller) {
        router.pushController(
            RouterTransaction.with(controller)
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    companion object {
        private const val KEY_UNIT_ID = "unitId"
        private const val KEY_GROUP_ID = "groupId"
    }
}
