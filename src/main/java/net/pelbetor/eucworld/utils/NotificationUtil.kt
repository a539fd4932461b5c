/*
 * Builds the one ongoing, low-importance notification that the foreground services show. It is
 * titled with the app name, and a tap opens the app's launch activity. On Android 8 and later it
 * first registers the "services" channel. The three extra methods are aliases, and each builds a
 * new notification the same way.
 */
package net.pelbetor.eucworld.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import net.pelbetor.eucworld.R

/** The ongoing notification every foreground service of the app shows; a tap opens the app. */
class NotificationUtil {
    companion object {
        private const val CHANNEL_ID = "services"

        @JvmStatic
        fun build(context: Context): Notification {
            // Channels exist only from API 26. Calling createNotificationChannel again with the
            // same id does not reset what the user changed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val manager = context.getSystemService(NotificationManager::class.java)
                manager?.createNotificationChannel(NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW))
            }
            val builder = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_data_bluetooth)
                .setContentTitle(context.getString(R.string.app_name))
                .setOngoing(true)
            // A package with no launch intent gets no content intent, so tapping the notification
            // then does nothing.
            context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
                builder.setContentIntent(PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_IMMUTABLE))
            }
            return builder.build()
        }

        fun buildForegroundNotification(context: Context): Notification = build(context)

        fun buildNotification(context: Context): Notification = build(context)

        fun createServiceNotification(context: Context): Notification = build(context)
    }
}
