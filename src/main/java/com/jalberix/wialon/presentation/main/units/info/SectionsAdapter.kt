/*
 * Shows a unit's details as a list of collapsible groups, built from sections and handed to a
 * grouped recycler adapter base. Each section has a slot in an ordered map keyed by its title's
 * string resource, and a null value keeps the slot but hides the section. Setter methods rebuild
 * or patch one slot. setData turns the non-null slots, in the map's fixed order, into the list
 * passed to the base class. Titles are read through context, which is only set once the adapter is
 * attached to a RecyclerView, so every setter must run after attachment.
 */
package com.jalberix.wialon.presentation.main.units.info

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.presentation.support.OnItemClickListener
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.grouprecyclerview.GroupRecyclerAdapter

/**
 * The click listener goes to the child and root view holders, not to the parent ones.
 */
class SectionsAdapter(private val onItemClickListener: OnItemClickListener<Any>) : GroupRecyclerAdapter() {

    /**
     * Assigned in onAttachedToRecyclerView. Reading it before then throws
     * UninitializedPropertyAccessException, so every method that builds a title must run after
     * attachment.
     */
    lateinit var context: Context

    /**
     * The keys are fixed here and only their values change. LinkedHashMap keeps a key's first
     * insertion position when the key is reassigned, so sections always appear in this order. For
     * example, with only sensors and altitude set, the list shows sensors then altitude.
     */
    var sectionsItems: LinkedHashMap<Int, Section?> = linkedMapOf(
        R.string.custom_fields to null,
        R.string.sensors to null,
        R.string.connectivity_settings to null,
        R.string.counters to null,
        R.string.message_params to null,
        R.string.trailers to null,
        R.string.drivers to null,
        R.string.altitude to null,
        R.string.satellites to null
    )

    /**
     * Keeps the connectivity rows between calls. An entry is created on its first non-blank value
     * and is never set back to null here, so the rows always come out as device type, id, phone,
     * second phone, whatever order the setters run in.
     */
    private val connectivityChilds: LinkedHashMap<Int, SectionChild?> = linkedMapOf(
        R.string.device_type to null,
        R.string.id to null,
        R.string.phone_number to null,
        R.string.second_phone_number to null
    )

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
    }

    override fun onCreateParentViewHolder(parentViewGroup: ViewGroup, viewType: Int): SectionViewHolder =
        SectionViewHolder(parentViewGroup._inflate(R.layout.item_section))

    override fun onCreateChildViewHolder(childViewGroup: ViewGroup, viewType: Int): SectionChildViewHolder =
        SectionChildViewHolder(childViewGroup._inflate(R.layout.item_section_child), onItemClickListener)

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            // View type 2 gets the root holder with the click listener, and every other type is
            // left to the base adapter.
            2 -> SectionRootViewHolder(viewGroup._inflate(R.layout.item_section_root), onItemClickListener)
            else -> super.onCreateViewHolder(viewGroup, viewType)
        }

    /**
     * An empty list leaves any custom-field section stored earlier in place, neither cleared nor
     * replaced. There is no setData call, so the change appears on the next refresh.
     */
    fun addCustomFieldSection(values: List<Pair<String, String>>) {
        val section = Section(context.getString(R.string.custom_fields), true)
        if (values.isNotEmpty()) {
            // Rows are ordered by the SectionsAdapterAddCustomFieldSectionClosure comparator, not
            // by input order.
            values.sortedWith(SectionsAdapterAddCustomFieldSectionClosure).forEach {
                section.child!!.add(SectionChild(it.first, it.second))
            }
            sectionsItems[R.string.custom_fields] = section
        }
    }

    /**
     * Both arguments are ignored. The list always comes from the non-null map values and expanded
     * states are always kept, which is why callers pass emptyList().
     */
    override fun setData(items: List<Any>, isSaveExpandedStates: Boolean) {
        val data = sectionsItems.values.toList().filterNotNull()
        super.setData(data, true)
    }

    /**
     * Non-empty events replace the sensor rows and an empty list hides the section, and both paths
     * refresh the list. An event with a null name or value throws at the !! conversion.
     */
    fun updateSensorsInfo(events: List<UnitEvent>) {
        if (events.isNotEmpty()) {
            if (sectionsItems[R.string.sensors] == null) {
                sectionsItems[R.string.sensors] = Section(context.getString(R.string.sensors), true)
            }
            sectionsItems[R.string.sensors]?.child?.clear()
            events.forEach {
                // The rows were just cleared, so this lookup only finds rows added earlier in this
                // same loop, and events that share an id collapse into one row. For example, ids
                // 1, 2, 1 give two rows, and row 1 holds the third event's value.
                val currentData = sectionsItems[R.string.sensors]?.child?.firstOrNull { child -> child.id == it.id }
                currentData?.run {
                    value = it.value!!
                } ?: sectionsItems[R.string.sensors]?.child?.add(SectionChild(it.name!!, it.value!!, id = it.id))
            }
        } else if (sectionsItems[R.string.sensors] != null) {
            sectionsItems[R.string.sensors] = null
        }
        setData(emptyList())
    }

    /**
     * A blank string hides the section. Otherwise the existing Section object is reused and only
     * its value changes. The list is not refreshed here.
     */
    fun setAltitude(altitude: String) {
        if (altitude.isNotBlank()) {
            if (sectionsItems[R.string.altitude] == null) {
                sectionsItems[R.string.altitude] = Section(context.getString(R.string.altitude), false, value = altitude)
            } else {
                sectionsItems[R.string.altitude]?.value = altitude
            }
        } else if (sectionsItems[R.string.altitude] != null) {
            sectionsItems[R.string.altitude] = null
        }
    }

    /**
     * Same rules as setAltitude, applied to the satellites slot.
     */
    fun setSatellites(satellites: String) {
        if (satellites.isNotBlank()) {
            if (sectionsItems[R.string.satellites] == null) {
                sectionsItems[R.string.satellites] = Section(context.getString(R.string.satellites), false, value = satellites)
            } else {
                sectionsItems[R.string.satellites]?.value = satellites
            }
        } else if (sectionsItems[R.string.satellites] != null) {
            sectionsItems[R.string.satellites] = null
        }
    }

    /**
     * Sets the device type row and rebuilds the whole connectivity group from connectivityChilds.
     * The other three connectivity setters repeat these steps for their own row.
     */
    fun setHardwareDeviceType(hw: String) {
        if (hw.isNotBlank()) {
            if (sectionsItems[R.string.connectivity_settings] == null) {
                sectionsItems[R.string.connectivity_settings] = Section(context.getString(R.string.connectivity_settings), true)
            }
            // The group is emptied and refilled from the shared map instead of being patched, so
            // each row appears once and in map order.
            sectionsItems[R.string.connectivity_settings]!!.child!!.clear()
            if (connectivityChilds[R.string.device_type] != null) {
                connectivityChilds[R.string.device_type]!!.value = hw
            } else {
                connectivityChilds[R.string.device_type] = SectionChild(context.getString(R.string.device_type), hw)
            }
            sectionsItems[R.string.connectivity_settings]!!.child!!.addAll(connectivityChilds.values.toList().filterNotNull())
            setData(emptyList())
        } else if (connectivityChilds.values.toList().filterNotNull().isEmpty() && sectionsItems[R.string.connectivity_settings] != null) {
            // Reached only when the input is blank and no connectivity row has ever been set. Once
            // any row exists, a blank value keeps the section and that row's earlier value, and
            // this path does not refresh the list.
            sectionsItems[R.string.connectivity_settings] = null
        }
    }

    /**
     * Same steps as setHardwareDeviceType, for the id row.
     */
    fun setUnitId(unitId: String) {
        if (unitId.isNotBlank()) {
            if (sectionsItems[R.string.connectivity_settings] == null) {
                sectionsItems[R.string.connectivity_settings] = Section(context.getString(R.string.connectivity_settings), true)
            }
            sectionsItems[R.string.connectivity_settings]!!.child!!.clear()
            if (connectivityChilds[R.string.id] != null) {
                connectivityChilds[R.string.id]!!.value = unitId
            } else {
                connectivityChilds[R.string.id] = SectionChild(context.getString(R.string.id), unitId)
            }
            sectionsItems[R.string.connectivity_settings]!!.child!!.addAll(connectivityChilds.values.toList().filterNotNull())
            setData(emptyList())
        } else if (connectivityChilds.values.toList().filterNotNull().isEmpty() && sectionsItems[R.string.connectivity_settings] != null) {
            sectionsItems[R.string.connectivity_settings] = null
        }
    }

    /**
     * Same steps as setHardwareDeviceType, for the first phone row, which is created with the
     * extra true argument.
     */
    fun setFirstPhoneNumber(firstPhoneNumber: String) {
        if (firstPhoneNumber.isNotBlank()) {
            if (sectionsItems[R.string.connectivity_settings] == null) {
                sectionsItems[R.string.connectivity_settings] = Section(context.getString(R.string.connectivity_settings), true)
            }
            sectionsItems[R.string.connectivity_settings]!!.child!!.clear()
            if (connectivityChilds[R.string.phone_number] != null) {
                connectivityChilds[R.string.phone_number]!!.value = firstPhoneNumber
            } else {
                connectivityChilds[R.string.phone_number] = SectionChild(context.getString(R.string.phone_number), firstPhoneNumber, true)
            }
            sectionsItems[R.string.connectivity_settings]!!.child!!.addAll(connectivityChilds.values.toList().filterNotNull())
            setData(emptyList())
        } else if (connectivityChilds.values.toList().filterNotNull().isEmpty() && sectionsItems[R.string.connectivity_settings] != null) {
            sectionsItems[R.string.connectivity_settings] = null
        }
    }

    /**
     * Same steps as setFirstPhoneNumber, for the second phone row.
     */
    fun setSecondPhoneNumber(secondPhoneNumber: String) {
        if (secondPhoneNumber.isNotBlank()) {
            if (sectionsItems[R.string.connectivity_settings] == null) {
                sectionsItems[R.string.connectivity_settings] = Section(context.getString(R.string.connectivity_settings), true)
            }
            sectionsItems[R.string.connectivity_settings]!!.child!!.clear()
            if (connectivityChilds[R.string.second_phone_number] != null) {
                connectivityChilds[R.string.second_phone_number]!!.value = secondPhoneNumber
            } else {
                connectivityChilds[R.string.second_phone_number] = SectionChild(context.getString(R.string.second_phone_number), secondPhoneNumber, true)
            }
            sectionsItems[R.string.connectivity_settings]!!.child!!.addAll(connectivityChilds.values.toList().filterNotNull())
            setData(emptyList())
        } else if (connectivityChilds.values.toList().filterNotNull().isEmpty() && sectionsItems[R.string.connectivity_settings] != null) {
            sectionsItems[R.string.connectivity_settings] = null
        }
    }

    /**
     * Builds a fresh counters section with one row for each non-empty value, in the order mileage,
     * engine hours, GPRS. If all three values are empty, the slot is hidden. The list is not
     * refreshed.
     */
    fun setCounters(mileage: String, engine: String, gprs: String) {
        val section = Section(context.getString(R.string.counters), true)
        if (mileage.isNotEmpty()) {
            section.child!!.add(SectionChild(context.getString(R.string.mileage), mileage))
        }
        if (engine.isNotEmpty()) {
            section.child!!.add(SectionChild(context.getString(R.string.engine_hours), engine))
        }
        if (gprs.isNotEmpty()) {
            section.child!!.add(SectionChild(context.getString(R.string.gprs_traffic_counter), gprs))
        }
        if (mileage.isEmpty() && engine.isEmpty() && gprs.isEmpty()) {
            sectionsItems[R.string.counters] = null
        } else {
            sectionsItems[R.string.counters] = section
        }
    }

    /**
     * Replaces the parameters section with one row per pair, in input order. Empty input hides the
     * section, and there is no refresh.
     */
    fun updateParameters(parameters: List<Pair<String, String>>) {
        val section = Section(context.getString(R.string.message_params), true)
        if (parameters.isNotEmpty()) {
            parameters.forEach {
                section.child!!.add(SectionChild(it.first, it.second))
            }
            sectionsItems[R.string.message_params] = section
        } else {
            sectionsItems[R.string.message_params] = null
        }
    }

    fun updateTrailers(trailers: List<String>) {
        val section = Section(context.getString(R.string.trailers), true)
        if (trailers.isNotEmpty()) {
            trailers.forEach {
                // Each trailer row carries only the name, with an empty value.
                section.child!!.add(SectionChild(it, ""))
            }
            sectionsItems[R.string.trailers] = section
        } else {
            sectionsItems[R.string.trailers] = null
        }
    }

    /**
     * Each driver row is built with the extra true argument. Empty input hides the section, and
     * there is no refresh.
     */
    fun updateDrivers(drivers: List<Pair<String, String>>) {
        val section = Section(context.getString(R.string.drivers), true)
        if (drivers.isNotEmpty()) {
            drivers.forEach {
                section.child!!.add(SectionChild(it.first, it.second, true))
            }
            sectionsItems[R.string.drivers] = section
        } else {
            sectionsItems[R.string.drivers] = null
        }
    }

    /**
     * Unlike setCounters, this reuses the existing section and always refreshes the list. It also
     * keeps the section when all three values are empty, leaving it with no rows.
     */
    fun updateCounters(mileage: String, engine: String, gprs: String) {
        if (sectionsItems[R.string.counters] == null) {
            sectionsItems[R.string.counters] = Section(context.getString(R.string.counters), true)
        }
        sectionsItems[R.string.counters]?.child?.clear()
        if (mileage.isNotEmpty()) {
            sectionsItems[R.string.counters]?.child?.add(SectionChild(context.getString(R.string.mileage), mileage))
        }
        if (engine.isNotEmpty()) {
            sectionsItems[R.string.counters]?.child?.add(SectionChild(context.getString(R.string.engine_hours), engine))
        }
        if (gprs.isNotEmpty()) {
            sectionsItems[R.string.counters]?.child?.add(SectionChild(context.getString(R.string.gprs_traffic_counter), gprs))
        }
        setData(emptyList())
    }
}
