/*
 * Turns a mapped push message into a system notification and, when the message carries hub links,
 * acknowledges it in the background. processMessage starts the acknowledgement first, then on the
 * scope builds the channel, the tap intent into MainActivity and a style chosen by whether the
 * image loads, and posts the result only with notification permission.
 */
package com.zentafen.club.managers.push

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.zentafen.club.R
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.domain.usecase.altcraft.AcknowledgeAltcraftPushUseCase
import com.zentafen.club.presentation.mainscreen.MainActivity
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import nskobfuscated.logging.Logger
import nskobfuscated.push.AltcraftFcmHelper

class AltcraftFcmHelperImpl(
  private val context: Context,
  private val acknowledgeAltcraftPushUseCase: AcknowledgeAltcraftPushUseCase,
  private val gson: Gson
) : AltcraftFcmHelper {

  /**
   * The SupervisorJob keeps one failed launch from cancelling the scope, so later messages are
   * still processed.
   */
  private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

  companion object {
    // Incremented for every shown notification so that each one gets its own id
    private var notificationId = 0
  }

  private fun buildContentIntent(
    context: Context,
    deeplink: String?,
    hubLink: AltcraftHubLinks?
  ): PendingIntent {
    val data = deeplink?.let { Uri.parse(it) }

    val intent =
      MainActivity.createIntent(
        context,
        source = AppScreen.PUSH_NOTIFICATION.screenName,
        hubLink = hubLink,
        deepLink = data
      )

    // A random request code makes it unlikely that this matches an earlier PendingIntent with an
    // equal intent, which would reuse that one's old deeplink and hub link extras.
    return PendingIntent.getActivity(
      context,
      Random.nextInt(),
      intent,
      PendingIntent.FLAG_IMMUTABLE
    )
  }

  private fun loadBigImage(context: Context, bigImageUrl: String?): Bitmap? {
    var bmp: Bitmap? = null
    if (bigImageUrl != null) {
      val future = Glide.with(context)
        .asBitmap()
        .load(bigImageUrl)
        .submit()
      try {
        // Blocks this coroutine's thread for up to 10 seconds; a timeout or load error is logged
        // and yields null, so BigTextStyle is used instead.
        bmp = future[10, TimeUnit.SECONDS]
      } catch (e: Exception) {
        Logger.d(e)
      }
    }
    return bmp
  }

  private fun buildNotificationStyle(
    context: Context,
    title: String,
    description: String,
    bigImageUrl: String?
  ): NotificationCompat.Style {
    val bigImage = loadBigImage(context, bigImageUrl)

    return if (bigImage != null) {
      val bigPictureStyle = NotificationCompat.BigPictureStyle()
        .bigPicture(bigImage)
        .setBigContentTitle(title)
        .setSummaryText(description)
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        bigPictureStyle.showBigPictureWhenCollapsed(true)
      }
      bigPictureStyle
    } else {
      NotificationCompat.BigTextStyle()
        .setBigContentTitle(title)
        .bigText(description)
    }
  }

  private fun handleHubLinks(hubLink: AltcraftHubLinks?) {
    hubLink?.let {
      scope.launch {
        try {
          // The ack is sent whether or not the notification is later posted; a failure is only
          // logged.
          acknowledgeAltcraftPushUseCase.execute(it.ack)
        } catch (e: Exception) {
          Logger.d(e)
        }
      }
    }
  }

  override fun processMessage(remoteMessage: PushMessage) {
    handleHubLinks(remoteMessage.hubLink)
    // A missing title or body becomes an empty string, so the notification is still built.
    val title = remoteMessage.title ?: ""
    val body = remoteMessage.body ?: ""
    scope.launch {
      val notificationManager = NotificationManagerCompat.from(context)
      // Creating a channel whose id already exists makes no duplicate, so doing it on each message
      // is harmless.
      val channelId = "match_tv_general"

      val channel =
        NotificationChannelCompat.Builder(channelId, NotificationManagerCompat.IMPORTANCE_HIGH)
          .setName(context.getString(R.string.push_notification_channel_name))
          .build()

      notificationManager.createNotificationChannel(channel)

      val notification = NotificationCompat.Builder(context, channelId)
        .setSmallIcon(R.drawable.ic_notification)
        .setContentTitle(title)
        .setContentText(body)
        .setContentIntent(buildContentIntent(context, remoteMessage.url, remoteMessage.hubLink))
        .setAutoCancel(true)
        .setStyle(
          buildNotificationStyle(
            context,
            title,
            body,
            remoteMessage.imageUrl
          )
        ).build()

      // Without this permission the notification is built but never posted.
      if (ContextCompat.checkSelfPermission(
          context,
          Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED
      ) {
        // The counter is read and incremented under the companion's lock, so two messages handled
        // at once still get distinct ids.
        notificationManager.notify(
          channelId,
          synchronized(Companion) { notificationId++ },
          notification
        )
      }
    }
  }
}
