/*
 * Turns a field type name from command data into a FieldType.
 */
package com.jalberix.wialon.presentation.commands.builder

class StringToFieldTypeConverter {

    companion object {

        /**
         * Lookup is exact and case-sensitive, and unknown names give null. "json" has no entry,
         * while "file" maps to FILE even though FILE is not supported for rendering.
         */
        private val TYPES: HashMap<String, FieldType>
                = object: HashMap<String, FieldType>() {
            init {
                put("text",     FieldType.TEXT)
                put("textarea", FieldType.TEXTAREA)
                put("list",     FieldType.LIST)
                put("file",     FieldType.FILE)
                put("multilist",FieldType.MULTILIST)
                put("checkbox", FieldType.CHECKBOX)
                put("radios",   FieldType.RADIOS)
            }
        }
    }

    fun convert(key: String): FieldType? = TYPES[key]
}
