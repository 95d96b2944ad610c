package com.jalberix.wialon.data.model.item;

import java.util.HashMap;
import java.util.Map;

/**
 * The field map of {@link MappedData}, in Java so that its users reach it both as {@code fields} and
 * {@code getFields()}.
 */
public abstract class FieldMap<K, V> {
    private final Map<K, V> fields = new HashMap<>();

    public Map<K, V> getFields() {
        return fields;
    }
}
