/*
 * Lists every field type a command can declare, and marks the subset that the form can render.
 */
package com.jalberix.wialon.presentation.commands.builder

enum class FieldType {
    TEXT, TEXTAREA, JSON, LIST, FILE, MULTILIST, RADIOS, CHECKBOX;

    companion object {

        /**
         * JSON and FILE are left out, which matches the cases FieldFactory can build.
         */
        private val SUPPORTED: HashSet<FieldType> = object : HashSet<FieldType>() {
            init {
                add(TEXT)
                add(TEXTAREA)
                add(LIST)
                add(MULTILIST)
                add(RADIOS)
                add(CHECKBOX)
            }
        }

        fun isSupported(type: FieldType): Boolean = SUPPORTED.contains(type)
    }
}
