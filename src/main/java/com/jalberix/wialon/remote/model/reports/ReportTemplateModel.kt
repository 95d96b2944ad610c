/*
 * Gson model of a report template entry whose "c" key fills a Long named params.
 */
package com.jalberix.wialon.remote.model.reports

import com.google.gson.annotations.SerializedName

class ReportTemplateModel(@SerializedName("id") val id: Long,
                          @SerializedName("n") val name: String,
                          @SerializedName("ct") val templateType: String,
                          @SerializedName("c") val params: Long) {
    /**
     * Declared outside the constructor, so this and isEmpty keep their initial values unless set
     * afterwards.
     */
    var resourceId: Long? = 0L
    var isEmpty = false

    companion object {
        /**
         * Builds a placeholder with the given id, empty strings and params 0; isEmpty is still
         * false here.
         */
        fun createEmpty(id: Long): ReportTemplateModel {
            return ReportTemplateModel(id, "", "", 0)
        }
    }
}
