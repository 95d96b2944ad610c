/*
 * Drives the reports screen by calling report, server-time, unit and template interactors and
 * passing each a closure object that holds this presenter as its callback. The presenter keeps
 * nullable caches of units, groups and templates, which the selection methods read to decide which
 * template and unit or group the view should show. Those methods therefore pick something only
 * after the caches are set; until then they fall back to null-item or no-template closures.
 * Running a report also posts analytics events that describe its type and time span.
 */
package com.jalberix.wialon.presentation.reports

import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.GetServerTimeWithZone
import com.jalberix.wialon.domain.interactor.SearchGroups
import com.jalberix.wialon.domain.interactor.SearchUnits
import com.jalberix.wialon.domain.interactor.reports.CheckReport
import com.jalberix.wialon.domain.interactor.reports.GenerateReport
import com.jalberix.wialon.domain.interactor.reports.GetReport
import com.jalberix.wialon.domain.interactor.reports.GetTemplates
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.mapper.toDomain
import javax.inject.Inject
import kotlin.math.ceil

class ReportsPresenter @Inject constructor(
    subscriber: EventSubscriber,
    private val serverTime: GetServerTimeWithZone,
    private val generateReport: GenerateReport,
    internal val getTemplates: GetTemplates,
    private val getMonitoringUnits: SearchUnits,
    internal val getMonitoringGroups: SearchGroups,
    private val getReport: GetReport,
    private val navigator: AppNavigator,
    private val checkReport: CheckReport,
    private val analyticsPostEvent: AnalyticsPostEvent,
    internal val eventObservable: EventObservable,
) : BaseMvpPresenter<ReportsContract.ContractView>(subscriber), ReportsContract.Presenter {

    /**
     * Null and empty are handled the same way by the selection code, which uses isNullOrEmpty,
     * orEmpty and safe calls on these caches.
     */
    internal var monitoringUnits: List<ItemModel>? = null
    internal var monitoringGroups: List<ItemModel>? = null
    internal var reportTemplates: List<TemplateModel>? = null
    /**
     * Written by setSelectedTemplate, which reselectItem calls before choosing an item for the new
     * template.
     */
    internal var templateSelected: TemplateModel? = null

    override fun executeReport(
        itemId: Long,
        name: String,
        template: TemplateModel,
        intervalFrom: Long,
        intervalTo: Long,
        serverTime: ServerTime,
        timePreset: String,
        pageOrientation: String
    ) {
        // Starts generation and hands the result to a closure that holds this presenter; the
        // analytics events below are posted straight away and do not wait for it.
        generateReport.params(
            itemId,
            name,
            template.toDomain(),
            intervalFrom,
            intervalTo,
            pageOrientation
        ).execute(
            ReportsPresenterExecuteReportClosure(this)
        )

        analyticsPostEvent.params(
            AnalyticsEvent(
                "report_type",
                "type",
                if (template.isUnit) {
                    "avl_unit"
                } else {
                    "avl_unit_group"
                }
            )
        ).execute(ReportsPresenterExecuteReportClosure2)

        // 8.64E7 is the number of milliseconds in a day. Example: a 36-hour interval gives 1.5,
        // which ceil turns into 2 days; a 1-hour interval gives about 0.04, which becomes 1.
        val intervalDays = (intervalTo - intervalFrom) / 8.64E7
        val differenceInDays = ceil(intervalDays).toInt()
        // The ServerTime parameter shadows the injected interactor field with the same name, so
        // this reads the value the caller passed in.
        val fromNow = serverTime.timeInMs - intervalFrom

        // A one-day interval that started less than a day ago is reported as 0 days
        val days = if (differenceInDays == 1 && fromNow < 86400000) {
            0
        } else {
            differenceInDays
        }

        analyticsPostEvent.params(
            AnalyticsEvent(
                "report_interval_days",
                "days",
                days.toString()
            )
        ).execute(ReportsPresenterExecuteReportClosure3)

        // The preset event is posted only when a preset name was given, so custom ranges add no
        // third event.
        if (timePreset.isNotEmpty()) {
            analyticsPostEvent.params(
                AnalyticsEvent(
                    "report_interval_preset",
                    "datePeriod",
                    timePreset
                )
            ).execute(ReportsPresenterExecuteReportClosure4)
        }
    }

    /**
     * The fetched report is handled by the closure, not returned here.
     */
    internal fun getReport() {
        getReport.execute(
            ReportsPresenterGetReportClosure(this)
        )
    }

    override fun checkReport() {
        checkReport.execute(ReportsPresenterCheckReportClosure(this))
    }

    /**
     * Notifies REPORT_SHOWN after navigating, so subscribers hear of it only once the report has
     * been opened.
     */
    override fun showReport(filePath: String) {
        navigator.showReport(filePath)
        eventObservable.notify(Event.REPORT_SHOWN)
    }

    /**
     * The closure receives the restore flag and both ids, so it can pass them on to later steps.
     */
    override fun getServerTime(unitId: Long?, groupId: Long?, isRestored: Boolean) {
        serverTime.execute(ReportsPresenterGetServerTimeClosure(this, isRestored, unitId, groupId))
    }

    /**
     * Only access-denied gets its own message; every other failure, including null, is treated as
     * no data and also sends REPORT_SHOWN, as a shown report does.
     */
    internal fun ReportsContract.ContractView.processLErrors(failure: Failure?) {
        when (failure) {
            is Failure.AccessDeniedFailure -> {
                showAccessDeniedFailure()
            }
            else -> {
                eventObservable.notify(Event.REPORT_SHOWN)
                showNoData()
            }
        }
    }

    /**
     * Loading starts with units; the ids and restore flag travel in the closure so that later
     * steps can use them.
     */
    internal fun getAll(unitId: Long?, groupId: Long?, isRestored: Boolean) {
        getMonitoringUnits.execute(ReportsPresenterGetAllClosure(this, unitId, groupId, isRestored))
    }

    override fun attachView(view: ReportsContract.ContractView) {
        super.attachView(view)
        // Subscribing after super.attachView means the template refresh is wired up only once a
        // view is attached.
        subscribe(Event.REPORT_TEMPLATES_UPDATE) { refreshTemplates() }
    }

    private fun refreshTemplates() {
        getTemplates.execute(ReportsPresenterRefreshTemplatesClosure(this))
    }

    /**
     * Example: bound units [A, B] with B selected keeps B, and with C selected picks A. With no
     * bound units, a non-null selection is kept; a null selection gets the first cached unit, or
     * the no-item closure if there are none.
     */
    private fun selectFirstUnitOrDoNothing(
        currentTemplate: TemplateModel,
        selectedItem: ItemModel?
    ) {
        val units = getBindUnits(monitoringUnits, currentTemplate)
        val firstUnitOrNull = if (!units.isNullOrEmpty()) {
            units.first()
        } else if (!monitoringUnits.isNullOrEmpty()) {
            monitoringUnits.orEmpty().first()
        } else {
            null
        }

        // Keep the current selection if it is still bound to the template, or if nothing is bound at all
        val doNothing = (!units.isNullOrEmpty() && units.any { it.id == selectedItem?.id }) ||
                (units.isNullOrEmpty() && selectedItem != null)

        if (!doNothing) {
            if (firstUnitOrNull == null) {
                ifViewAttached(ReportsPresenterSelectFirstUnitOrDoNothingClosure)
            } else {
                ifViewAttached(ReportsPresenterSelectFirstUnitOrDoNothingClosure2(firstUnitOrNull))
            }
        }
    }

    /**
     * Same rules as selectFirstUnitOrDoNothing, applied to groups and groupsBindings.
     */
    private fun selectFirstGroupOrDoNothing(
        currentTemplate: TemplateModel,
        selectedItem: ItemModel?
    ) {
        val groups = getBindGroups(monitoringGroups, currentTemplate)
        val firstGroupOrNull = if (!groups.isNullOrEmpty()) {
            groups.first()
        } else if (!monitoringGroups.isNullOrEmpty()) {
            monitoringGroups.orEmpty().first()
        } else {
            null
        }

        // Keep the current selection if it is still bound to the template, or if nothing is bound at all
        val doNothing = (!groups.isNullOrEmpty() && groups.any { it.id == selectedItem?.id }) ||
                (groups.isNullOrEmpty() && selectedItem != null)

        if (!doNothing) {
            if (firstGroupOrNull == null) {
                ifViewAttached(ReportsPresenterSelectFirstGroupOrDoNothingClosure)
            } else {
                ifViewAttached(ReportsPresenterSelectFirstGroupOrDoNothingClosure2(firstGroupOrNull))
            }
        }
    }

    override fun setSelectedTemplate(template: TemplateModel?) {
        templateSelected = template
    }

    override fun reselectItem(currentTemplate: TemplateModel, selectedItem: ItemModel?) {
        // Stores the template before choosing an item, and template.isUnit decides whether the
        // unit or the group branch runs.
        setSelectedTemplate(currentTemplate)
        if (currentTemplate.isUnit) {
            selectFirstUnitOrDoNothing(currentTemplate, selectedItem)
        } else {
            selectFirstGroupOrDoNothing(currentTemplate, selectedItem)
        }
    }

    /**
     * Returns null when the unit list is null, and an empty list when the template or its
     * unitBindings is null, since the any check then cannot be true.
     */
    private fun getBindUnits(
        units: List<ItemModel>?,
        template: TemplateModel?
    ) = units?.filter { item -> template?.unitBindings?.any { item.id == it } == true }

    private fun getBindGroups(
        groups: List<ItemModel>?,
        template: TemplateModel?
    ) = groups?.filter { item -> template?.groupsBindings?.any { group -> item.id == group } == true }

    /**
     * A restored screen keeps its state, so nothing is selected again. With no ids, the first
     * template is shown along with its first bound item, or the first cached item if none is
     * bound. When an id is given, only the matching templates or a generic one are offered.
     */
    override fun selectRelevantTemplateAndItem(unitId: Long?, groupId: Long?, isRestored: Boolean) {
        if (isRestored) {
            return
        }

        if (unitId == null && groupId == null) {
            if (reportTemplates.isNullOrEmpty()) {
                ifViewAttached(ReportsPresenterSelectRelevantTemplateAndItemClosure6)
            } else {
                // The non-null assertion holds because the branch above handles a null or empty
                // list.
                val firstTemplate = reportTemplates!!.first()
                ifViewAttached(ReportsPresenterSelectRelevantTemplateAndItemClosure(firstTemplate))
                if (firstTemplate.isUnit) {
                    val bindUnits = getBindUnits(monitoringUnits, firstTemplate)
                    val firstUnitOrNull = if (!bindUnits.isNullOrEmpty()) {
                        bindUnits.firstOrNull()
                    } else {
                        monitoringUnits.orEmpty().firstOrNull()
                    }

                    if (firstUnitOrNull == null) {
                        ifViewAttached(ReportsPresenterSelectRelevantTemplateAndItemClosure2)
                    } else {
                        ifViewAttached(ReportsPresenterSelectRelevantTemplateAndItemClosure3(firstUnitOrNull))
                    }
                } else {
                    val bindGroups = getBindGroups(monitoringGroups, firstTemplate)
                    val firstGroupOrNull = if (!bindGroups.isNullOrEmpty()) {
                        bindGroups.firstOrNull()
                    } else {
                        monitoringGroups.orEmpty().firstOrNull()
                    }

                    if (firstGroupOrNull == null) {
                        ifViewAttached(ReportsPresenterSelectRelevantTemplateAndItemClosure4)
                    } else {
                        ifViewAttached(ReportsPresenterSelectRelevantTemplateAndItemClosure5(firstGroupOrNull))
                    }
                }
            }
        } else {
            // When both ids are given, the unit id wins and groupId is ignored.
            if (unitId != null) {
                val unit = monitoringUnits?.firstOrNull { item -> item.id == unitId }
                // The lambda's unitId shadows the parameter, so each binding is compared with the
                // found unit's id. If the unit is not cached, unit is null and every template is
                // filtered out.
                val relevantTemplates = reportTemplates?.filter { template ->
                    unit != null &&
                            template.unitBindings?.any { unitId -> unit.id == unitId } == true
                }

                if (!relevantTemplates.isNullOrEmpty()) {
                    ifViewAttached(ReportsPresenterSelectRelevantTemplateAndItemClosure7(relevantTemplates))
                } else {
                    reportTemplates?.let { templates ->
                        val generic = templates.firstOrNull {
                            // A generic unit template is one with neither unit nor group bindings.
                            it.unitBindings == null && it.groupsBindings == null && it.isUnit
                        }
                        if (generic != null) ifViewAttached(ReportsPresenterSelectRelevantTemplateAndItemClosure9x1(generic))
                    }
                }

                // The unit is sent to the view only if it was found in the cache, whether or not
                // any template matched.
                unit?.let {
                    ifViewAttached(ReportsPresenterSelectRelevantTemplateAndItemClosure10x1(unit))
                }
            } else {
                if (groupId != null) {
                    val group = monitoringGroups?.firstOrNull { item -> item.id == groupId }
                    val relevantTemplates = reportTemplates?.filter { template ->
                        group != null && template.groupsBindings?.any { groupId ->
                            group.id == groupId
                        } == true
                    }

                    if (!relevantTemplates.isNullOrEmpty()) {
                        ifViewAttached(ReportsPresenterSelectRelevantTemplateAndItemClosure11(relevantTemplates))
                    } else {
                        reportTemplates?.let { templates ->
                            val generic = templates.firstOrNull {
                                // Unlike the unit case, this check does not look at unitBindings;
                                // a group template only needs null groupsBindings.
                                !it.isUnit && it.groupsBindings == null
                            }
                            if (generic != null) ifViewAttached(ReportsPresenterSelectRelevantTemplateAndItemClosure13x1(generic))
                        }
                    }

                    group?.let {
                        // The group is sent to the view only if it was found in the cache.
                        ifViewAttached(ReportsPresenterSelectRelevantTemplateAndItemClosure14x1(group))
                    }
                }
            }
        }
    }
}
