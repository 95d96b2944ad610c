/*
 * Gates optional app features with pairs of mutable flags, one local and one remote per feature. A
 * feature counts as enabled only when both flags of its pair are true. Each pair has a Boolean
 * query and an if-variant that runs the given block on the calling thread only in that case. Local
 * flags start false and remote flags start true, so every feature stays off until its local flag
 * is set to true.
 */
package com.jalberix.wialon.data

object Features {

    /**
     * Local half of the geofence editor gate. Both the query and the if-variant combine it with
     * the remote flag below.
     */
    var isShowGeoFencesEditorLocal: Boolean = false

    var isShowGeoFencesEditorRemote: Boolean = true

    var isShowDashboardLocal: Boolean = false

    var isShowDashboardRemote: Boolean = true

    /**
     * Local flag for Google services even though its name lacks the Local suffix. It pairs with
     * isGoogleServicesAvailableRemote.
     */
    var isGoogleServicesAvailable: Boolean = false

    var isGoogleServicesAvailableRemote: Boolean = true

    var isOwnGoogleServicesAvailable: Boolean = false

    var isOwnGoogleServicesAvailableRemote: Boolean = true

    /**
     * Local Yandex map flag, paired with isShowYandexMapRemote.
     */
    var isShowYandexMap: Boolean = false

    var isShowYandexMapRemote: Boolean = true

    /**
     * Local locator flag. Its remote partner is declared separately, after the sensor flags.
     */
    var isLocatorAvailable: Boolean = false

    var isShowReportsLocal: Boolean = false

    var isShowReportsRemote: Boolean = true

    var isShowNotificationsLocal: Boolean = false

    var isShowNotificationsRemote: Boolean = true

    var isPushAvailableLocal: Boolean = false

    var isPushAvailableRemote: Boolean = true

    var isSensorsAvailableLocal: Boolean = false

    var isSensorsAvailableRemote: Boolean = true

    /**
     * Remote half of the locator gate, paired with isLocatorAvailable.
     */
    var isLocatorAvailableRemote: Boolean = true

    /**
     * The flags are read at call time. For example, local true and remote false gives false, so
     * job is never invoked.
     */
    fun ifShowGeoFencesEditor(job: () -> Unit) {
        if (isShowGeoFencesEditorLocal && isShowGeoFencesEditorRemote) job.invoke()
    }

    fun isShowGeoFencesEditor(): Boolean {
        return isShowGeoFencesEditorLocal && isShowGeoFencesEditorRemote
    }

    fun ifShowDashboard(job: () -> Unit) {
        if (isShowDashboardLocal && isShowDashboardRemote) job.invoke()
    }

    fun isShowDashboard(): Boolean {
        return isShowDashboardLocal && isShowDashboardRemote
    }

    fun isGoogleServices(): Boolean {
        return isGoogleServicesAvailable && isGoogleServicesAvailableRemote
    }

    fun ifGoogleServicesAvailable(job: () -> Unit) {
        if (isGoogleServicesAvailable && isGoogleServicesAvailableRemote) job.invoke()
    }

    fun isOwnGoogleServices(): Boolean {
        return isOwnGoogleServicesAvailable && isOwnGoogleServicesAvailableRemote
    }

    fun ifOwnGoogleServicesAvailable(job: () -> Unit) {
        if (isOwnGoogleServicesAvailable && isOwnGoogleServicesAvailableRemote) job.invoke()
    }

    fun ifShowYandexMap(job: () -> Unit) {
        if (isShowYandexMap && isShowYandexMapRemote) job.invoke()
    }

    /**
     * Same test as ifShowYandexMap, returned as a value instead of running a block.
     */
    fun isNeedShowYandexMap(): Boolean {
        return isShowYandexMap && isShowYandexMapRemote
    }

    fun ifShowReports(job: () -> Unit) {
        if (isShowReportsLocal && isShowReportsRemote) job.invoke()
    }

    fun isShowReports(): Boolean {
        return isShowReportsLocal && isShowReportsRemote
    }

    /**
     * Reads the remote flag first. Because both are plain fields, the result matches the
     * local-and-remote order used elsewhere.
     */
    fun ifShowNotifications(job: () -> Unit) {
        if (isShowNotificationsRemote && isShowNotificationsLocal) job.invoke()
    }

    fun isShowNotifications(): Boolean {
        return isShowNotificationsRemote && isShowNotificationsLocal
    }

    fun ifPushAvailable(job: () -> Unit) {
        if (isPushAvailableLocal && isPushAvailableRemote) job.invoke()
    }

    fun isPushAvailable(): Boolean {
        return isPushAvailableLocal && isPushAvailableRemote
    }

    fun ifSensorsAvailable(job: () -> Unit) {
        if (isSensorsAvailableLocal && isSensorsAvailableRemote) job.invoke()
    }

    fun isSensorsAvailable(): Boolean {
        return isSensorsAvailableLocal && isSensorsAvailableRemote
    }

    fun ifLocatorAvailable(job: () -> Unit) {
        if (isLocatorAvailable && isLocatorAvailableRemote) job.invoke()
    }

    /**
     * True only when both isLocatorAvailable and isLocatorAvailableRemote are true. With the
     * defaults it is false.
     */
    fun isNeedToShowLocator(): Boolean {
        return isLocatorAvailable && isLocatorAvailableRemote
    }
}
