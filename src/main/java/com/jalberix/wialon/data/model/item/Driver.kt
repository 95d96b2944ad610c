/*
 * Holds a driver's id, name and phone, each optional and mutable.
 */
package com.jalberix.wialon.data.model.item

class Driver(
    var id: String? = null,
    var name: String? = null,
    var phone: String? = null
)
