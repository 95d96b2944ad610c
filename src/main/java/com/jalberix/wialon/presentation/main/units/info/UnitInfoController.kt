/*
 * Shows one unit's details as a list of sections in a RecyclerView, and copies a tapped section's
 * value to the clipboard. The unit id is kept in the args bundle, so every loadSections call and
 * every update subscription reads the current id from there. On a new or restored view state, the
 * controller shows the progress bar and asks the presenter for sections. The presenter answers
 * through onSectionsLoaded, onUpdateUnit, onCountersUpdated, onHwLoaded and onUpdateSensorsInfo.
 * Those callbacks fill SectionsAdapter, mostly through prepareSection. changeUnit switches to
 * another unit in place by clearing the adapter items and reloading.
 */
package com.jalberix.wialon.presentation.main.units.info

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalberix.wialon.R
import com.jalberix.wialon.domain.core.NaturalOrderComparator
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.main.units.UnitChangeable
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.OnItemClickListener
import com.jalberix.wialon.presentation.support.convertKmToMiles
import com.jalberix.wialon.presentation.support.convertMilesToKm
import com.jalberix.wialon.presentation.support.distanceFormat
import com.jalberix.wialon.presentation.support.setVisible

import java.util.Locale

/**
 * Bundle keys for the constructor values; the Bundle constructor reads them back and loadSections
 * reads UnitId.
 */
private const val UnitId = "UnitId"
private const val UnitName = "UnitName"
private const val IsFromMap = "IsFromMap"

class UnitInfoController(unitId: Long, unitName: String?, isFromMap: Boolean = false) :
    BaseViewStateController<UnitInfoContract.ContractView, UnitInfoContract.Presenter, UnitInfoState>(),
    UnitInfoContract.ContractView,
    UnitChangeable {

    /**
     * A SectionChild copies its value with its title as the clip label, and a Section copies its
     * value with its name as the label; other item types keep the initial values.
     */
    private val sectionsAdapter = SectionsAdapter(object : OnItemClickListener<Any> {
        override fun onItemClick(item: Any, v: View, position: Int) {
            var valueToCopy: String = ""
            var nameToCopy: String = ""

            when (item) {
                is SectionChild -> {
                    valueToCopy = item.value
                    nameToCopy = item.title
                }

                is Section -> {
                    valueToCopy = item.value
                    nameToCopy = item.name
                }
            }
            // Without an attached activity, clipboardManager is null, so no clip is set, but the
            // alert is still shown.
            val clipboardManager =
                activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            val clipData = ClipData.newPlainText(nameToCopy, valueToCopy)
            clipboardManager?.setPrimaryClip(clipData)

            showMessageAlert("\"$valueToCopy\" ${activity?.getString(R.string.copied)?.lowercase(Locale.getDefault())}")
        }
    })

    /**
     * Set only by onUpdateUnit; onSectionsLoaded fills the adapter without storing the model here.
     */
    var unitModel: UnitModel? = null

    /**
     * These mirror args; the presenter calls take the id from args rather than from these fields.
     */
    private var unitId: Long = unitId
    private var unitName: String? = unitName

    /**
     * Used to rebuild the controller from its saved args; a missing IsFromMap reads as false and a
     * missing UnitId as 0.
     */
    constructor(args: Bundle) : this(args.getLong(UnitId), args.getString(UnitName), args.getBoolean(IsFromMap))

    /**
     * Storing the values in args is what lets the Bundle constructor recreate an equal controller.
     */
    init {
        args.putLong(UnitId, unitId)
        args.putString(UnitName, unitName)
        args.putBoolean(IsFromMap, isFromMap)
    }

    /**
     * args is updated before loadSections, so the reload and later update() calls use the new
     * unit. Clearing sectionsItems keeps the previous unit's sections from mixing with the new
     * ones.
     */
    override fun changeUnit(unitId: Long, unitName: String) {
        args.putLong(UnitId, unitId)
        args.putString(UnitName, unitName)

        this.unitId = unitId
        this.unitName = unitName

        showProgressBar(true)
        sectionsAdapter.sectionsItems.clear()
        presenter.loadSections(args.getLong(UnitId))
    }

    override fun createPresenter(): UnitInfoContract.Presenter {
        return component.unitInfoPresenter
    }

    /**
     * The restored view state does not repopulate the list; sections are fetched again, with the
     * progress bar shown meanwhile.
     */
    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        super.onRestoreViewState(view, savedViewState)
        showProgressBar(true)
        presenter.loadSections(args.getLong(UnitId))
    }

    override fun onNewViewStateInstance() {
        showProgressBar(true)
        presenter.loadSections(args.getLong(UnitId))
    }

    override fun createViewState() = UnitInfoState()

    /**
     * Does nothing while detached from an activity. isActive subscribes to live updates for the
     * unit id in args, and false unsubscribes.
     */
    override fun update(isActive: Boolean) {
        if (activity != null) {
            if (isActive) {
                presenter.receiveUnitsUpdateNotification(args.getLong(UnitId))
            } else {
                presenter.disableUnitsUpdateNotification()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.controller_unit_info, container, false)
        val recyclerView = view.findViewById(R.id.recyclerView) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = sectionsAdapter

        return view
    }

    /**
     * Requires a created view, because view!! throws otherwise. The progress bar and the content
     * are always shown inversely.
     */
    override fun showProgressBar(show: Boolean) {
        setVisible(show, view!!.findViewById<FrameLayout>(R.id.progressBar))
        setVisible(!show, view!!.findViewById<NestedScrollView>(R.id.content))
    }

    override fun onUpdateUnit(unitmodel: UnitModel) {
        unitModel = unitmodel
        prepareSection(unitmodel)
        showProgressBar(false)
    }

    /**
     * Uses the same formatting as prepareSection, but through updateCounters, so that only the
     * counter values are refreshed.
     */
    override fun onCountersUpdated(counterModel: UnitModel) {
        val distance = getFormattedDistance(counterModel, resources!!)
        sectionsAdapter.updateCounters(
            distance,
            "${counterModel.engineHoursCounter} ${activity?.getString(R.string.h) ?: "h"}",
            "${counterModel.gprsCounter} KB"
        )
    }

    /**
     * Fills the sections from the model and then hides the progress bar.
     */
    override fun onSectionsLoaded(unitModel: UnitModel) {
        if (unitModel != null) {
            prepareSection(unitModel)
            sectionsAdapter.setData(listOf())
        }
        showProgressBar(false)
    }

    override fun onHwLoaded(hw: String) {
        sectionsAdapter.setHardwareDeviceType(hw)
    }

    /**
     * Custom fields are added before admin fields into a single section, taking the name and value
     * from each entry's value pair. The section is added only if at least one of the two maps has
     * entries.
     */
    private fun prepareSection(unitModel: UnitModel) {
        val adminFields = unitModel.adminFields
        val customFields = unitModel.customFields

        if (!adminFields.isNullOrEmpty() || !customFields.isNullOrEmpty()) {
            val fields: MutableList<Pair<String, String>> = mutableListOf()

            if (!customFields.isNullOrEmpty()) {
                for (field in customFields) {
                    fields.add(Pair(field.value.first, field.value.second))
                }
            }
            if (!adminFields.isNullOrEmpty()) {
                for (field in adminFields) {
                    fields.add(Pair(field.value.first, field.value.second))
                }
            }
            sectionsAdapter.addCustomFieldSection(fields)
        }

        // uid!! throws if the model has no uid.
        sectionsAdapter.setUnitId(unitModel.uid!!)

        if (!unitModel.firstPhoneNumber.isNullOrEmpty())
            sectionsAdapter.setFirstPhoneNumber(unitModel.firstPhoneNumber)

        if (!unitModel.secondPhoneNumber.isNullOrEmpty())
            sectionsAdapter.setSecondPhoneNumber(unitModel.secondPhoneNumber)

        val distance = getFormattedDistance(unitModel, resources!!)
        sectionsAdapter.setCounters(
            distance,
            "${unitModel.engineHoursCounter} ${activity?.getString(R.string.h) ?: "h"}",
            "${unitModel.gprsCounter} KB"
        )

        val params = unitModel.parameters
        if (!params.isNullOrEmpty()) {
            // Skip service and I/O parameters, and those not updated within the last week
            val paramsList = params.filter { item ->
                val serverTime = unitModel.serverTimeInMs ?: 0L
                // Names are excluded by exact match, and the regexes must match the whole name, so
                // "in3" is dropped while "ign" is kept. Age is compared in seconds: serverTime
                // 1,000,000,000 ms gives 1,000,000 s, and a parameter with time 500,000 differs by
                // 500,000, which is below 604,800, so it is kept. With no server time, serverTime
                // is 0, the difference is negative and no parameter is dropped for age. associate
                // keeps the last value for a duplicate name.
                item.name.isNotEmpty()
                        && item.name != "name"
                        && item.name != "image"
                        && item.name != "speed"
                        && item.name != "posinfo"
                        && !Regex("in\\d+").matches(item.name)
                        && !Regex("out\\d+").matches(item.name)
                        && serverTime / 1000 - item.time < (7 * 24 * 60 * 60)
            }.associate { it.name to it.value }.toSortedMap(NaturalOrderComparator())
                .map { it.key to it.value }
            // After filtering, the parameters section is updated only if something remains.
            val resultList: MutableList<Pair<String, String>> = paramsList.toMutableList()
            if (resultList.isNotEmpty())
                sectionsAdapter.updateParameters(resultList)
        }

        val trailer = unitModel.trailer
        // Only the first element of each trailer pair is shown.
        if (!trailer.isNullOrEmpty()) {
            val trailerNames = mutableListOf<String>()
            for (trail in trailer) {
                trailerNames.add(trail.first)
            }
            sectionsAdapter.updateTrailers(trailerNames)
        }

        val drivers = unitModel.drivers
        if (!drivers.isNullOrEmpty()) {
            sectionsAdapter.updateDrivers(drivers)
        }

        // A missing position gives altitude 0 and 0 satellites, and toInt truncates a fractional
        // altitude.
        val measureSection = unitModel.userMeasureSystem ?: 0
        val altitude = unitModel.position?.altitude?.toInt() ?: 0

        sectionsAdapter.setAltitude(distanceFormat(measureSection, altitude, activity!!.applicationContext))
        val satellitesCount = unitModel.position?.satellitesCount ?: 0
        sectionsAdapter.setSatellites("$satellitesCount")

    }

    override fun onUpdateSensorsInfo(events: List<UnitEvent>) {
        sectionsAdapter.updateSensorsInfo(events)
    }

    /**
     * Systems 0 and 3 count as kilometres and systems 1 and 2 as miles. The mileage is converted
     * only when the unit's system and the user's system fall in different groups. For example,
     * unit system 0 and user system 1 with mileage 100 gives convertKmToMiles(100) followed by
     * "mi", while systems 0 and 3 leave it at "100 km". A null user system is treated as neither
     * group, so nothing is converted and the label is mi.
     */
    private fun getFormattedDistance(unitModel: UnitModel, resources: Resources): String {
        var distance = unitModel.mileageCounter ?: 0L
        val builder = StringBuilder()
        val userSystem = unitModel.userMeasureSystem
        val currentSystem = unitModel.measureSystem

        val userHasMetersSystem = userSystem == 0 || userSystem == 3
        val userHasMilesSystem = userSystem == 1 || userSystem == 2
        val currentHasMilesSystem = currentSystem == 1 || currentSystem == 2
        val currentHasMetersSystem = currentSystem == 0 || currentSystem == 3

        if (currentSystem != userSystem && ((userHasMetersSystem && currentHasMilesSystem) || (currentHasMetersSystem && userHasMilesSystem))) {
            distance = if (currentHasMetersSystem) {
                // km -> miles
                convertKmToMiles(distance)
            } else {
                // miles -> km
                convertMilesToKm(distance)
            }
        }
        builder.append(distance)
        builder.append(" ")
        // The label follows the user's system, not the unit's.
        builder.append(resources.getString(if (userHasMetersSystem) R.string.km else R.string.mi))
        return builder.toString()
    }

}
