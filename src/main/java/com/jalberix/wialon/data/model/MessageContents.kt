/*
 * Holds a message body; Gson maps the JSON key body onto its backing field.
 */
package com.jalberix.wialon.data.model

import com.google.gson.annotations.SerializedName

class MessageContents(
        @field:SerializedName("body")
        var body: String? = null
)
