package com.jalberix.wialon.data.model.item

/**
 * Item data kept as a map of the fields that the server sent, so that updates carry only what changed.
 */
abstract class MappedData<K, V> : FieldMap<K, V>() {

    abstract val availableFields: Set<K>

    @Suppress("UNCHECKED_CAST")
    val notNullFields: Map<K, V>
        get() = fields.filterValues { it != null } as Map<K, V>

    operator fun get(key: K): V? = fields[key]

    fun put(key: K, value: V?) {
        fields[key] = value
    }
}
