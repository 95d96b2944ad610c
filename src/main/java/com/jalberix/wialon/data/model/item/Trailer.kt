/*
 * Holds a trailer's id and name, both optional and mutable.
 */
package com.jalberix.wialon.data.model.item

class Trailer(
    var id: String? = null,
    var name: String? = null
)
