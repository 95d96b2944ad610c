/*
 * Converts report templates between domain and presentation form, flattening the bindings into
 * three fields and rebuilding them on the way back.
 */
package com.jalberix.wialon.presentation.mapper

import com.jalberix.wialon.domain.entities.reports.Bindings
import com.jalberix.wialon.domain.entities.reports.Template
import com.jalberix.wialon.presentation.reports.TemplateModel

/**
 * A null collection maps to null, not an empty list.
 */
fun Collection<Template>?.toPresentation() = this?.map { it.toPresentation() }

/**
 * Null bindings give null for all three fields.
 */
fun Template.toPresentation() = TemplateModel(
    id, isUnit, name, resourceId, bindings?.unitBindings, bindings?.groupBindings, bindings?.unitsByGroupBindings
)

fun Collection<TemplateModel>.toDomain() = map { it.toDomain() }

fun TemplateModel.toDomain() = Template(
    id, isUnit, name, resourceId, Bindings(unitBindings, groupsBindings, unitsByGroupBindings)
)
