/*
 * Helpers for a Service to register notification channels and build notifications, plus small UI
 * and string helpers. On Android 8.0 and later a channel must be created with
 * createNotificationChannelIfNeed before a notification using its id is posted, because the
 * builders only pass the id along. Most builders attach a PendingIntent that opens MainActivity
 * and set FLAG_AUTO_CANCEL, so a tap dismisses them. The foreground-service variant adds a stop
 * button that broadcasts BROADCAST_STOP_SERVICE_ACTION, and addColons and removeColons convert
 * between plain text and colon-separated two-character groups.
 */
package com.altanix.lotmarshrutki.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.appcompat.app.ActionBar
import androidx.core.app.NotificationCompat
import com.altanix.lotmarshrutki.R
import com.altanix.lotmarshrutki.screen.main.MainActivity

/**
 * Below Android 8.0 this does nothing. Silent channels get low importance and no sound; the others
 * get default importance and the default notification tone.
 */
fun Service.createNotificationChannelIfNeed(channelId: String, silent: Boolean) {
    // Create notification channel for Android 8.0 (api 26) and higher
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val name: CharSequence = getString(R.string.permanent_notifications)
        val importance = if (silent) NotificationManager.IMPORTANCE_LOW else NotificationManager.IMPORTANCE_DEFAULT
        val channel = NotificationChannel(channelId, name, importance)

        if (!silent) channel.setSound(
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
            createAudioAttributes()
        )
        else channel.setSound(null, null)

        // Register the channel with the system. You can't change the importance
        // or other notification behaviors after this.
        val nm = getSystemService(NotificationManager::class.java)
        nm?.createNotificationChannel(channel)
    }
}

/**
 * Marks the sound as a notification sound, so the system plays it at the notification volume.
 */
@RequiresApi(Build.VERSION_CODES.O)
private fun createAudioAttributes(): AudioAttributes {
    return AudioAttributes.Builder()
        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
        .build()
}

fun Service.createNotification(title: String, channelId: String, silent: Boolean = false): Notification {
    // The other MainActivity PendingIntents here also use request code 0. If their Intents differ
    // only in extras, FLAG_UPDATE_CURRENT makes them one PendingIntent, and the latest call
    // replaces its extras.
    val pi = PendingIntent.getActivity(
        this, 0,
        MainActivity.newInstance(this),
        PendingIntent.FLAG_UPDATE_CURRENT
    )

    //Notification builder will use new channel for api 26 and higher
    //Otherwise will set by default. Set sound only if should not be silent here
    val notifBuilder = NotificationCompat.Builder(this, channelId)
        .setContentTitle(title)
        .setSmallIcon(R.mipmap.ic_launcher)
        .setContentIntent(pi)
    // From Android 8.0 the channel's sound overrides this; below that, this decides whether a tone
    // plays.
    if (!silent) notifBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))

    val notification = notifBuilder.build()
    // Auto-cancel removes the notification once the user taps it.
    notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
    LogUtil.d("CreateNotification", "Notification title: $title")
    return notification
}

fun Service.createForegroundServiceNotification(title: String): Notification {
    val pi = PendingIntent.getActivity(
        this, 0,
        MainActivity.newInstance(this),
        PendingIntent.FLAG_UPDATE_CURRENT
    )
    val buttonIntent = Intent(BROADCAST_STOP_SERVICE_ACTION)
    // Request code 1 keeps this broadcast PendingIntent apart from the activity one. The Intent
    // names only an action, so it reaches whichever receiver is registered for that action.
    val buttonPendingIntent = PendingIntent.getBroadcast(this, 1, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT)

    //Notification builder will use new channel for api 26 and higher
    //Otherwise will set by default
    val notifBuilder = NotificationCompat.Builder(this, BEACON_SCAN_SERVICE_NOTIFICATION_CHANNEL_ID)
        .setContentTitle(title)
        .setSmallIcon(R.mipmap.ic_launcher)
        .setContentIntent(pi)
        .addAction(R.mipmap.ic_launcher, getString(R.string.stop_service), buttonPendingIntent)

    val notification = notifBuilder.build()
    notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
    LogUtil.d("CreateNotification", "Notification title: $title")
    return notification
}

/**
 * Shows subTitle in expanded big-text form and passes true to MainActivity.newInstance; the tone
 * plays unless the channel overrides it.
 */
fun Service.createNotificationWithLargeText(title: String, subTitle: String, channelId: String): Notification {
    val pi = PendingIntent.getActivity(
        this, 0,
        MainActivity.newInstance(this, true),
        PendingIntent.FLAG_UPDATE_CURRENT
    )

    //Notification builder will use new channel for api 26 and higher
    //Otherwise will set by default
    val notification = NotificationCompat.Builder(this, channelId)
        .setContentTitle(title)
        .setContentText(subTitle)
        .setSmallIcon(R.mipmap.ic_launcher)
        .setContentIntent(pi)
        .setStyle(NotificationCompat.BigTextStyle().bigText(subTitle))
        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        .build()
    notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
    LogUtil.d("CreateNotificationLargeIcon", "Notification title: $title")
    return notification
}

/**
 * Unlike the other builders, this sets no content intent, so a tap opens no activity. The caller's
 * flags are ORed into the built ones, for example FLAG_ONGOING_EVENT.
 */
fun Service.createNotification(title: String, channelId: String, flags: Int): Notification {

    val notification = NotificationCompat.Builder(this, channelId)
        .setContentTitle(title)
        .setSmallIcon(R.mipmap.ic_launcher)
        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        .build()
    notification.flags = notification.flags or flags
    return notification
}

/**
 * reqCode keeps this PendingIntent separate from others built from the same Intent. Without
 * contentIntent, a plain MainActivity Intent is used.
 */
fun Service.createNotificationWithLargeText(title: String, subTitle: String, channelId: String, reqCode: Int, contentIntent: Intent? = null, buttonPendingIntent: PendingIntent? = null, buttonText: String? = null): Notification {
    val intent = contentIntent ?: Intent(this, MainActivity::class.java)
    val pi = PendingIntent.getActivity(
        this, reqCode,
        intent,
        PendingIntent.FLAG_UPDATE_CURRENT
    )

    //Notification builder will use new channel for api 26 and higher
    //Otherwise will set by default
    val notifBuilder = NotificationCompat.Builder(this, channelId)
        .setContentTitle(title)
        .setContentText(subTitle)
        .setSmallIcon(R.mipmap.ic_launcher)
        .setContentIntent(pi)
        .setStyle(NotificationCompat.BigTextStyle().bigText(subTitle))
        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
    if (buttonPendingIntent != null) {
        // A button is added only when a PendingIntent is given; a missing label falls back to ???.
        notifBuilder.addAction(R.mipmap.ic_launcher, buttonText ?: "???", buttonPendingIntent)
    }
    val notification = notifBuilder.build()
    notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL

    LogUtil.d("CreateNotificationLargeText", "Notification title: $title  Subtitle: $subTitle")
    return notification
}

/**
 * The version label is a fixed literal and does not follow the build's version.
 */
fun ActionBar.enableVersionSubtitle() {
    subtitle = "v: 2.3.0"
}

/**
 * Strips every colon, so AA:BB:CC becomes AABBCC; this reverses addColons for even-length input.
 */
fun String.removeColons(): String {
    return replace(":".toRegex(), "")
}



/**
 * Joins two-character groups with colons, so AABBCC gives AA:BB:CC. Input needs at least two
 * characters, or substring throws; with an odd length the last character is dropped, so AABBC
 * gives AA:BB.
 */
fun String.addColons(): String {
    val sb = StringBuilder()
    val len = length
    var i = 0
    do {
        val str = substring(i, i+2)
        if (str.isNotEmpty()) sb.append(str).append(":")
        i += 2
    } while (str.isNotEmpty() && i < len - 1)
    // Removes the colon appended after the last group.
    sb.deleteCharAt(sb.length - 1)
    return sb.toString()
}
