/*
 * Holds a group's id, name, optional icon, unit ids and two mutable flags that default to false.
 */
package com.jalberix.wialon.domain.entities

data class Group(val id: Long, val name: String, val iconUrl: String?, val unitIds: List<Long>, var hasCommands: Boolean = false,
                 var hasReportTemplates: Boolean = false)
