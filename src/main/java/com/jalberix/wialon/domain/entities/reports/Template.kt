/*
 * Report template tied to a resource, with optional Bindings; resourceId and bindings stay
 * reassignable.
 */
package com.jalberix.wialon.domain.entities.reports

import com.jalberix.wialon.domain.core.NamedItem

data class Template(
    val id: Long,
    val isUnit: Boolean,
    override val name: String,
    var resourceId: Long,
    var bindings: Bindings?
) : NamedItem()
