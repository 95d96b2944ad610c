/*
 * Pairs a template type string with its fields; props starts as an empty list.
 */
package com.jalberix.wialon.remote.commands

class CommandTemplate(val type:String) {
    var props: List<Field> = ArrayList()
}
