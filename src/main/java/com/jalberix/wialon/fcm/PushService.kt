/*
 * Handles the device's push token and incoming push messages. A new token goes straight to
 * UpdateFcmToken. A message runs as a chain of use-case callbacks, each started from the result of
 * the one before: the current user, then the save, then the event and the settings, then the
 * unread count, then the display. Because of this order, the message is stored before listeners
 * hear of it, and the unread count is read after the save. The ringtone chosen in the settings
 * selects both the notification channel and the sound.
 */
package com.jalberix.wialon.fcm

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.jalberix.wialon.App
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.entities.Item
import com.jalberix.wialon.domain.entities.NotificationMessage
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.interactor.CanChangeServer
import com.jalberix.wialon.domain.interactor.GetUser
import com.jalberix.wialon.domain.interactor.LoadSettings
import com.jalberix.wialon.domain.interactor.notifications.GetAccountBaseUrl
import com.jalberix.wialon.domain.interactor.notifications.GetUnreadNotifications
import com.jalberix.wialon.domain.interactor.notifications.UpdateFcmMessage
import com.jalberix.wialon.domain.interactor.notifications.UpdateFcmToken
import com.jalberix.wialon.presentation.MainActivity
import javax.inject.Inject

/**
 * Receives the pushes of the server's "mobile_apps" notification action: the data carry the message as
 * messages/load_last gives it (tm, text, nf, uid, lat, lon) and the custom properties the device registered with
 * (ui: user id, uh: server URL hash). The message is stored, NEW_NOTIFICATION_MESSAGE_RECEIVED raised and a system
 * notification shown that opens the notifications tab with the notification's name.
 */
class PushService : FirebaseMessagingService() {

    @Inject lateinit var updateFcmToken: UpdateFcmToken
    @Inject lateinit var updateFcmMessage: UpdateFcmMessage
    @Inject lateinit var loadSettings: LoadSettings
    @Inject lateinit var getUnreadNotifications: GetUnreadNotifications
    @Inject lateinit var getUser: GetUser
    @Inject lateinit var eventObservable: EventObservable
    @Inject lateinit var getAccountBaseUrl: GetAccountBaseUrl
    @Inject lateinit var canChangeServer: CanChangeServer

    companion object {
        const val EXTRA_NOTIFICATION_NAME = "notification_name"
        private const val CHANNEL_ID = "notifications"
    }

    override fun onCreate() {
        super.onCreate()
        // Injection runs in onCreate, which the service lifecycle calls before any token or
        // message handler. Every handler reads the lateinit use cases.
        App.get(this).component.createServiceComponent().build().inject(this)
    }

    override fun onNewToken(token: String) {
        updateFcmToken.setToken(token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        // A push without an nf field is dropped. The name becomes the title, the key of the
        // PendingIntent and the id of the system notification.
        val name = data["nf"] ?: return
        // The user id comes from ui if it parses, or else from the current user. If both fail, the
        // message is dropped without being saved or shown.
        getUser.execute { user ->
            val userId = data["ui"]?.toLongOrNull() ?: (user as? Either.Right)?.r?.id ?: return@execute
            // Builds that can change server tag each message with an int hash: uh if it parses, or
            // else the hash of the account's base URL. All other builds use 0.
            val serverHash = if (canChangeServer.isChangeServerAvailable())
                data["uh"]?.toIntOrNull() ?: getAccountBaseUrl.getAccountBaseUrl().hashCode() else 0
            // Missing fields get defaults. No uid gives no unit, no text gives an empty string,
            // and no tm gives the current time in seconds. Coordinates that do not parse become
            // null.
            val notification = NotificationMessage(
                userId = userId,
                unit = data["uid"]?.toLongOrNull()?.let { Item(it, "", null, false) },
                text = data["text"] ?: "",
                notificationName = name,
                time = data["tm"]?.toLongOrNull() ?: System.currentTimeMillis() / 1000,
                latitude = data["lat"]?.toDoubleOrNull(),
                longitude = data["lon"]?.toDoubleOrNull(),
                serverHash = serverHash
            )
            // Every later step starts from this callback, so the event and the notification follow
            // the save.
            updateFcmMessage.params(notification).execute {
                eventObservable.notify(Event.NEW_NOTIFICATION_MESSAGE_RECEIVED)
                // If loading the settings fails, ringtone 0 is used. If the unread query fails,
                // the badge count shown is 1.
                loadSettings.execute { settings ->
                    val ringtoneId = (settings as? Either.Right)?.r?.ringtoneId ?: 0
                    getUnreadNotifications.execute { unread ->
                        showNotification(notification, ringtoneId, (unread as? Either.Right)?.r?.size ?: 1)
                    }
                }
            }
        }
    }

    /**
     * Shows one system notification per notification name. The same name gives the same id, so a
     * newer message replaces the older one still on screen.
     */
    private fun showNotification(message: NotificationMessage, ringtoneId: Int, unreadCount: Int) {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // a channel keeps the sound it was created with, so each sound has a channel of its own
        val channelId = CHANNEL_ID + ringtoneId
        // Channels exist only from Android O. Creating a channel that already exists does not
        // change its sound, so this runs on every push.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(channelId,
                getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_HIGH).apply {
                // When no sound resolves, setSound is not called and the channel keeps the system
                // default sound.
                soundUri(ringtoneId)?.let { setSound(it, Notification.AUDIO_ATTRIBUTES_DEFAULT) }
            })
        }
        val intent = Intent(this, MainActivity::class.java)
            .putExtra(EXTRA_NOTIFICATION_NAME, message.notificationName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The request code is the name's hash, so each name has its own PendingIntent, and
        // FLAG_UPDATE_CURRENT replaces its extras. Android 12 and later require a mutability flag
        // such as FLAG_IMMUTABLE.
        val pendingIntent = PendingIntent.getActivity(this, message.notificationName.hashCode(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val builder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_notification_push)
            .setContentTitle(message.notificationName)
            .setContentText(message.text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message.text))
            .setNumber(unreadCount)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
        // Before Android O the sound is set on the notification itself, since there is no channel
        // to carry it.
        soundUri(ringtoneId)?.let { builder.setSound(it) }
        manager.notify(message.notificationName.hashCode(), builder.build())
    }

    /** The sound chosen in the settings (R.array.sounds_values names a raw resource), or the default one */
    private fun soundUri(ringtoneId: Int): Uri? {
        // An index outside the sounds_values array, such as a negative one or one past its end,
        // gives null.
        val name = resources.getStringArray(R.array.sounds_values).getOrNull(ringtoneId) ?: return null
        val id = resources.getIdentifier(name, "raw", packageName)
        // getIdentifier returns 0 for a name with no raw resource. That also yields null, so the
        // default sound is used.
        return if (id == 0) null else Uri.parse("android.resource://$packageName/$id")
    }
}
