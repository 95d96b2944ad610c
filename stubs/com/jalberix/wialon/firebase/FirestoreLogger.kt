// Stand-in for the app's Firestore logger (firebase-firestore is not served): keeps each logged document, with its
// collection name and fields, in memory in the order it was logged, one store per process.
package com.jalberix.wialon.firebase

import com.jalberix.wialon.domain.interactor.feedbackinfo.FeedbackInfo
import com.jalberix.wialon.domain.interactor.localexpiration.LocalExpirationInfo

object FirestoreLogger {

    const val LOCAL_EXPIRATION_COLLECTION = "local_expiration"
    const val USER_FEEDBACK_COLLECTION = "user_feedback"

    private val documents = mutableListOf<Pair<String, Map<String, Any>>>()

    @Synchronized
    fun createCollection(server: String, info: LocalExpirationInfo, ajaxVersion: String, localVersion: String,
                         fromAlert: Boolean) {
        documents.add(LOCAL_EXPIRATION_COLLECTION to mapOf(
            "server" to server,
            "user_name" to info.userName,
            "server_time" to info.serverTime,
            "block_date" to info.blockDate,
            "alert_date" to info.alertDate,
            "reason" to info.reason,
            "ajax_version" to ajaxVersion,
            "local_version" to localVersion,
            "from_alert" to fromAlert
        ))
    }

    @Synchronized
    fun createUserFeedbackCollection(info: FeedbackInfo, text: String) {
        documents.add(USER_FEEDBACK_COLLECTION to mapOf(
            "user_name" to info.userName,
            "user_unique_id" to info.userUniqueId,
            "platform" to info.platform,
            "app_version" to info.appVersion,
            "os_version" to info.osVersion,
            "date_year_month" to info.dateYearMonth,
            "date_month_day" to info.dateMonthDay,
            "text" to text
        ))
    }

    /** The documents logged so far in [collection]. */
    @Synchronized
    fun getDocuments(collection: String): List<Map<String, Any>> =
        documents.filter { it.first == collection }.map { it.second }
}
