/*
 * Callback that reports a trigger's parameters as a single String.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit

interface TriggerParameterListnerer {
    fun parametersChanged(parameters: String)
}
