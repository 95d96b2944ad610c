/*
 * Defines a vehicle unit model that the presentation layer can send across Android components by
 * flattening it into a Parcel and rebuilding it. The writer and the reader are two halves of one
 * format and must visit the same fields in the same order. Each nullable scalar or nested model is
 * written as an int presence flag, 1 or 0, followed by the value only when the flag is 1. Each
 * list or map is written as a flag, then an element count, then its elements.
 */
package com.jalberix.wialon.presentation.model

import android.os.Parcel
import android.os.Parcelable
import com.jalberix.wialon.domain.core.NamedItem
import java.util.SimpleTimeZone

/**
 * Holds the unit's identity, counters, position, state and sensors as constructor values. Drivers,
 * trailer, fields, addresses and flags are mutable properties, so they can be filled in after
 * construction. Any field added here must be added to both writeToParcel and createFromParcel at
 * matching positions.
 */
data class UnitModel(
    val id: Long,
    val uid: String?,
    override val name: String,
    val hardware: Long?,
    val firstPhoneNumber: String?,
    val secondPhoneNumber: String?,
    @get:JvmName("iconUrlValue") val iconUrl: String?,
    val changeIconCounter: Int?,
    val userAccessLevel: Long?,
    val measureSystem: Int?,
    val userMeasureSystem: Int? = 1,
    val position: PositionModel?,
    val state: UnitStateModel?,
    val sensors: List<SensorModel>?,
    val mileageCounter: Long?,
    val engineHoursCounter: Long?,
    val gprsCounter: Long?,
    var drivers: List<Pair<String, String>>? = null,
    var trailer: List<Pair<String, String>>? = null,
    var parameters: List<ParameterModel>? = null,
    var customFields: Map<Long, Pair<String, String>>? = null,
    var adminFields: Map<Long, Pair<String, String>>? = null,
    var isIconRotate: Int? = null,
    var address: List<AddressModel>? = null,
    var showDirection: Boolean = false,
    var hasCommands: Boolean = false,
    var hasReportTemplates: Boolean = false,
    var connectionStatus: Int?,
    val serverTimeInMs: Long? = null,
    val serverTimeZone: SimpleTimeZone? = null,
    val lastMessageTime: Long?
) : NamedItem(), Parcelable {

    /**
     * The property getter is renamed on the JVM to iconUrlValue. Without that, this explicit
     * getIconUrl would clash with the generated getter's signature.
     */
    fun getIconUrl(): String? = iconUrl

    companion object {
        /**
         * Android looks up a static CREATOR field by reflection when unparcelling. JvmField
         * exposes the property as that field instead of hiding it behind a getter.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<UnitModel> = object : Parcelable.Creator<UnitModel> {
            // Reads fields strictly in the order writeToParcel wrote them. A single skipped or
            // extra read shifts every later value, and later reads then decode the wrong bytes.
            override fun createFromParcel(p: Parcel): UnitModel {
                val id = p.readLong()
                val uid = p.readString()
                val name = p.readString()
                // Reads the presence flag first and reads the long only when the flag is non-zero.
                // For example, the int 1 followed by the long 42 yields 42, while a lone 0 yields
                // null and consumes nothing more.
                val hardware = if (p.readInt() != 0) p.readLong() else null
                val firstPhoneNumber = p.readString()
                val secondPhoneNumber = p.readString()
                val iconUrl = p.readString()
                val changeIconCounter = if (p.readInt() != 0) p.readInt() else null
                val userAccessLevel = if (p.readInt() != 0) p.readLong() else null
                val systemMeasure = if (p.readInt() != 0) p.readInt() else null
                val userMeasure = if (p.readInt() != 0) p.readInt() else null
                val position = if (p.readInt() != 0) PositionModel.CREATOR.createFromParcel(p) else null
                val state = if (p.readInt() != 0) UnitStateModel.CREATOR.createFromParcel(p) else null
                // When the flag is set, reads a count and then that many sensor records. A written
                // empty list comes back as an empty list, not null.
                val sensors = if (p.readInt() != 0) {
                    val size = p.readInt()
                    ArrayList<SensorModel>(size).apply {
                        repeat(size) {
                            add(SensorModel.CREATOR.createFromParcel(p))
                        }
                    }
                } else null
                val mileageCounter = if (p.readInt() != 0) p.readLong() else null
                val engineHourCounter = if (p.readInt() != 0) p.readLong() else null
                val gprsCounter = if (p.readInt() != 0) p.readLong() else null
                val drivers = if (p.readInt() != 0) {
                    val size = p.readInt()
                    ArrayList<Pair<String, String>>(size).apply {
                        repeat(size) {
                            // The pair is written as a Serializable, since kotlin.Pair implements
                            // Serializable. The cast to Pair<String, String> is unchecked, so the
                            // element types are not verified at runtime.
                            add(p.readSerializable() as Pair<String, String>)
                        }
                    }
                } else null
                val trailer = if (p.readInt() != 0) {
                    val size = p.readInt()
                    ArrayList<Pair<String, String>>(size).apply {
                        repeat(size) {
                            add(p.readSerializable() as Pair<String, String>)
                        }
                    }
                } else null
                val parameters = if (p.readInt() != 0) {
                    val size = p.readInt()
                    ArrayList<ParameterModel>(size).apply {
                        repeat(size) {
                            add(ParameterModel.CREATOR.createFromParcel(p))
                        }
                    }
                } else null
                val customFields = if (p.readInt() != 0) {
                    val size = p.readInt()
                    // A LinkedHashMap keeps entries in the order they were written, which is the
                    // iteration order of the source map. Each entry is a long key followed by a
                    // serialized pair.
                    LinkedHashMap<Long, Pair<String, String>>(size).apply {
                        repeat(size) {
                            put(p.readLong(), p.readSerializable() as Pair<String, String>)
                        }
                    }
                } else null
                val adminFields = if (p.readInt() != 0) {
                    val size = p.readInt()
                    LinkedHashMap<Long, Pair<String, String>>(size).apply {
                        repeat(size) {
                            put(p.readLong(), p.readSerializable() as Pair<String, String>)
                        }
                    }
                } else null
                val isIconRotate = if (p.readInt() != 0) p.readInt() else null
                val listAddress = if (p.readInt() != 0) {
                    val size = p.readInt()
                    ArrayList<AddressModel>(size).apply {
                        repeat(size) {
                            add(AddressModel.CREATOR.createFromParcel(p))
                        }
                    }
                } else null
                // The three booleans carry no presence flag; each is one int, and any non-zero
                // value reads as true.
                val showDirection = p.readInt() != 0
                val hasCommands = p.readInt() != 0
                val hasReportTemplates = p.readInt() != 0
                val connectionStatus = if (p.readInt() != 0) p.readInt() else null
                val serverTimeInMs = if (p.readInt() != 0) p.readLong() else null
                // The time zone has no presence flag; a null written through writeSerializable
                // reads back as null.
                val simpleTimeZoneId = p.readSerializable() as SimpleTimeZone?
                val lastMessageTime = if (p.readInt() != 0) p.readLong() else null

                // The name was written with writeString, so it comes back non-null whenever the
                // writer held a name. A missing string would make the non-null assertion throw.
                return UnitModel(
                    id,
                    uid,
                    name!!,
                    hardware,
                    firstPhoneNumber,
                    secondPhoneNumber,
                    iconUrl,
                    changeIconCounter,
                    userAccessLevel,
                    systemMeasure,
                    userMeasure,
                    position,
                    state,
                    sensors,
                    mileageCounter,
                    engineHourCounter,
                    gprsCounter,
                    drivers,
                    trailer,
                    parameters,
                    customFields,
                    adminFields,
                    isIconRotate,
                    listAddress,
                    showDirection,
                    hasCommands,
                    hasReportTemplates,
                    connectionStatus,
                    serverTimeInMs,
                    simpleTimeZoneId,
                    lastMessageTime
                )
            }

            // Supplies typed arrays for Parcel array reads; every slot starts as null.
            override fun newArray(size: Int): Array<UnitModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the format that CREATOR reads. The field order below and in createFromParcel must
     * stay identical.
     */
    override fun writeToParcel(p: Parcel, flags: Int) {
        p.run {
            writeLong(id)
            writeString(uid)
            writeString(name)
            // A non-null hardware value writes 1 then the long. A null writes only 0, which is why
            // the reader must check the flag before reading a long.
            if (hardware != null) {
                writeInt(1)
                writeLong(hardware)
            } else {
                writeInt(0)
            }
            writeString(firstPhoneNumber)
            writeString(secondPhoneNumber)
            writeString(iconUrl)
            if (changeIconCounter != null) {
                writeInt(1)
                writeInt(changeIconCounter)
            } else {
                writeInt(0)
            }

            if (userAccessLevel != null) {
                writeInt(1)
                writeLong(userAccessLevel)
            } else {
                writeInt(0)
            }

            // This is read back into the constructor parameter measureSystem, through the reader's
            // local systemMeasure.
            if (measureSystem != null) {
                writeInt(1)
                writeInt(measureSystem)
            } else {
                writeInt(0)
            }

            // The constructor default of 1 applies only when a caller omits the argument. A null
            // value set explicitly is still written as flag 0 and restored as null.
            if (userMeasureSystem != null) {
                writeInt(1)
                writeInt(userMeasureSystem)
            } else {
                writeInt(0)
            }

            // Nested models write themselves inline right after the flag, so their own field order
            // becomes part of this record's layout.
            if (position != null) {
                writeInt(1)
                position.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }

            if (state != null) {
                writeInt(1)
                state.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }

            // The count precedes the elements so the reader knows how many sensor records to
            // consume. A list of 2 writes 1, 2, then two sensor records.
            if (sensors != null) {
                writeInt(1)
                val size = sensors.size
                writeInt(size)
                sensors.forEach { it.writeToParcel(this, 0) }
            } else {
                writeInt(0)
            }

            if (mileageCounter != null) {
                writeInt(1)
                writeLong(mileageCounter)
            } else {
                writeInt(0)
            }


            if (engineHoursCounter != null) {
                writeInt(1)
                writeLong(engineHoursCounter)
            } else {
                writeInt(0)
            }

            if (gprsCounter != null) {
                writeInt(1)
                writeLong(gprsCounter)
            } else {
                writeInt(0)
            }

            // The non-null assertions are needed because drivers is a var. Kotlin cannot
            // smart-cast a mutable property after the null check.
            if (drivers != null) {
                writeInt(1)
                writeInt(drivers!!.size)
                drivers!!.forEach {
                    writeSerializable(it)
                }
            } else {
                writeInt(0)
            }

            if (trailer != null) {
                writeInt(1)
                writeInt(trailer!!.size)
                trailer!!.forEach {
                    writeSerializable(it)
                }
            } else {
                writeInt(0)
            }

            if (parameters != null) {
                writeInt(1)
                writeInt(parameters!!.size)
                parameters!!.forEach {
                    it.writeToParcel(this, 0)
                }
            } else {
                writeInt(0)
            }

            // Each entry writes its key then its value. The map's iteration order determines the
            // order the reader rebuilds.
            if (customFields != null) {
                writeInt(1)
                writeInt(customFields!!.size)
                customFields!!.forEach {
                    writeLong(it.key)
                    writeSerializable(it.value)
                }
            } else {
                writeInt(0)
            }

            if (adminFields != null) {
                writeInt(1)
                writeInt(adminFields!!.size)
                adminFields!!.forEach {
                    writeLong(it.key)
                    writeSerializable(it.value)
                }
            } else {
                writeInt(0)
            }

            // The icon-rotation value is a nullable Int, so it gets the same flag-then-int
            // treatment as the other optional ints.
            if (isIconRotate != null) {
                writeInt(1)
                writeInt(isIconRotate!!)
            } else {
                writeInt(0)
            }
            // Addresses use the flag-count-elements layout, with each AddressModel writing itself
            // inline.
            if (address != null) {
                writeInt(1)
                writeInt(address!!.size)
                for (addr in address!!) {
                    addr.writeToParcel(this, 0)
                }
            } else {
                writeInt(0)
            }
            // Booleans are encoded as 1 or 0 with no flag, matching the three unconditional reads
            // in createFromParcel.
            writeInt(if (showDirection) 1 else 0)
            writeInt(if (hasCommands) 1 else 0)
            writeInt(if (hasReportTemplates) 1 else 0)
            if (connectionStatus != null) {
                writeInt(1)
                writeInt(connectionStatus!!)
            } else {
                writeInt(0)
            }
            if (serverTimeInMs != null) {
                writeInt(1)
                writeLong(serverTimeInMs)
            } else {
                writeInt(0)
            }
            // Written without a presence flag; writeSerializable records null itself, and the
            // reader casts the result to a nullable SimpleTimeZone.
            writeSerializable(serverTimeZone)
            // This is the last field written, mirroring the final read before the constructor
            // call.
            if (lastMessageTime != null) {
                writeInt(1)
                writeLong(lastMessageTime)
            } else {
                writeInt(0)
            }
        }
    }
}
