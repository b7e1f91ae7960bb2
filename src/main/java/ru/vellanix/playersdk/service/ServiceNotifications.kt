/*
 * Builds the playback notifications for a media service: a bare one to start the foreground
 * service, and full media-style ones with title, artwork and transport buttons. Construction
 * resolves the button labels once and, on Android O and later, registers the shared channel that
 * both builders post to. notifications turns the artwork URL of a Data snapshot into a flow and
 * maps each emitted bitmap to a rebuilt notification, so one Data can yield several notifications.
 * Which buttons appear, and which reach the compact view, depends on the Data flags and the player
 * state.
 */
package ru.vellanix.playersdk.service

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.support.v4.media.session.MediaSessionCompat
import androidx.annotation.RestrictTo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import androidx.media.app.NotificationCompat.MediaStyle as c
import androidx.core.app.NotificationCompat as p
import nskobfuscated.player.StoppedState as CompletedState
import nskobfuscated.player.NotificationSettings
import nskobfuscated.player.DrawableResources as PlayerIcons
import nskobfuscated.player.PlayerState
import nskobfuscated.player.StringResources as PlayerStrings
import ru.vellanix.playersdk.utils.loadBitmapAsap

/**
 * A class to construct playback notification.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class ServiceNotifications(
    context: Context,
    playIntent: PendingIntent,
    pauseIntent: PendingIntent,
    playPrevIntent: PendingIntent,
    playNextIntent: PendingIntent,
    replayIntent: PendingIntent,
    cancelIntent: PendingIntent
) {

    /**
     * Data used to build playback notifications.
     * @property mediaSessionToken Token of media session.
     * @property notificationSettings Settings of notifications.
     * @property playerState Player state.
     * @property isPlaying Indicator showing if playing is active or paused.
     * @property title Notification title.
     * @property artImage Cover url.
     * @property playPrevMediaItemAllowed Defines if notification should reserve buttons for playing previous media item.
     * @property playNextMediaItemAllowed Defines if notification should reserve buttons for playing next media item.
     * @property openPlayerIntent Intent to open player, triggered by clicking on the content of notification.
     */
    data class Data(
        val mediaSessionToken: MediaSessionCompat.Token,
        val notificationSettings: NotificationSettings,
        val playerState: PlayerState,
        val isPlaying: Boolean,
        val title: String? = null,
        val artImage: String? = null,
        val playPrevMediaItemAllowed: Boolean = false,
        val playNextMediaItemAllowed: Boolean = false,
        val openPlayerIntent: PendingIntent? = null
    )

    /**
     * The pending intents are kept as given and reused by every built notification; cancelIntent
     * serves as the cancel action, the style's cancel button and the delete intent.
     */
    private val appContext = context
    private val playIntent = playIntent
    private val pauseIntent = pauseIntent
    private val playPrevIntent = playPrevIntent
    private val playNextIntent = playNextIntent
    private val replayIntent = replayIntent
    private val cancelIntent = cancelIntent

    /**
     * Labels are read from resources once here, so they follow the locale of the context at
     * construction time and ignore later locale changes.
     */
    private val playLabel: String = context.getString(PlayerStrings.play)
    private val pauseLabel: String = context.getString(PlayerStrings.pause)
    private val cancelLabel: String = context.getString(PlayerStrings.cancel)
    private val prevLabel: String = context.getString(PlayerStrings.previous)
    private val nextLabel: String = context.getString(PlayerStrings.next)
    private val replayLabel: String = context.getString(PlayerStrings.replay)

    /**
     * The channel must exist before any notification built here is posted, which is why it is
     * created during construction rather than on each build.
     */
    init {
        // On Android O and above notifications must have channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel()
        }
    }

    /**
     * Returns minimal (empty) notification suitable to be presented as foreground service notification.
     */
    fun buildBasicNotification(notificationSettings: NotificationSettings?): Notification {
        // Uses the same channel and quiet, non-ongoing flags as the full notifications; when
        // settings are null no small icon is set.
        val builder = p.Builder(appContext, CHANNEL_ID)
        builder.setVisibility(1)
        notificationSettings?.let { builder.setSmallIcon(it.smallIcon) }
        builder.setShowWhen(false)
        builder.setOngoing(false)
        builder.setSound(null)
        builder.setVibrate(null)

        return builder.build()
    }

    fun notifications(serviceNotificationData: Data): Flow<Notification> {
        // Each bitmap emitted for artImage is mapped to a full notification; buildNotification
        // accepts a null bitmap, and then no large icon is set.
        return loadBitmapAsap(serviceNotificationData.artImage, 300).map { bitmap ->
            buildNotification(serviceNotificationData, bitmap)
        }
    }

    private fun buildNotification(serviceNotificationData: Data, artImage: Bitmap?): Notification {
        val title = serviceNotificationData.title
        val sessionToken = serviceNotificationData.mediaSessionToken
        val playerState = serviceNotificationData.playerState
        val isPlaying = serviceNotificationData.isPlaying
        val playPrevMediaItemAllowed = serviceNotificationData.playPrevMediaItemAllowed
        val playNextMediaItemAllowed = serviceNotificationData.playNextMediaItemAllowed
        val openPlayerIntent = serviceNotificationData.openPlayerIntent

        val builder = p.Builder(appContext, CHANNEL_ID)
        builder.setContentTitle(title)
        builder.setVisibility(1)
        builder.setSmallIcon(serviceNotificationData.notificationSettings.smallIcon)
        builder.setShowWhen(false)
        builder.setOngoing(false)
        builder.setSound(null)
        builder.setVibrate(null)
        builder.setLargeIcon(artImage)

        // actionsToShow collects compact-view indices, while numberOfActions holds the index the
        // next added action will get, so it must be incremented after every addAction except the
        // final next action.
        val numberOfShownActions: Int
        var actionsToShow = intArrayOf()
        var numberOfActions = 0
        builder.addAction(
            p.Action(
                PlayerIcons.cancel,
                cancelLabel,
                cancelIntent
            )
        )
        // Cancel is always action 0 and always shown in the compact view.
        actionsToShow += numberOfActions++
        if (playPrevMediaItemAllowed) {
            builder.addAction(
                p.Action(
                    PlayerIcons.previous,
                    prevLabel,
                    playPrevIntent
                )
            )
            // Previous takes index 1 but is not put in the compact view; it only shifts the index
            // of the following action.
            numberOfActions++
        }

        // Exactly one primary action is added: replay takes precedence over pause or play whenever
        // the state is CompletedState, even if isPlaying is true.
        if (playerState is CompletedState) {
            builder.addAction(p.Action(PlayerIcons.replay, replayLabel, replayIntent))
        } else if (isPlaying) {
            builder.addAction(p.Action(PlayerIcons.pause, pauseLabel, pauseIntent))
        } else {
            builder.addAction(p.Action(PlayerIcons.play, playLabel, playIntent))
        }
        // Records the primary action's index: with previous allowed the compact view gets [0, 2],
        // without it [0, 1].
        actionsToShow += numberOfActions++

        if (playNextMediaItemAllowed) {
            // Next is added last, so its index needs no tracking, and it never appears in the
            // compact view.
            builder.addAction(
                p.Action(
                    PlayerIcons.next,
                    nextLabel,
                    playNextIntent
                )
            )
        }
        // This is always 2, so copyOf below passes the whole array.
        numberOfShownActions = actionsToShow.size

        // Links the notification to the media session and routes the style's cancel button through
        // cancelIntent as well.
        val style = c()
            .setMediaSession(sessionToken)
            .setShowActionsInCompactView(*actionsToShow.copyOf(numberOfShownActions))
            .setCancelButtonIntent(cancelIntent)
            .setShowCancelButton(true)
        builder.setStyle(style)
        // Swiping the notification away, which is allowed because it is not ongoing, fires the
        // same cancelIntent as the cancel button.
        builder.setDeleteIntent(cancelIntent)


        // A null openPlayerIntent leaves the notification content without a click action.
        builder.setContentIntent(openPlayerIntent)

        return builder.build()
    }

    /**
     * Create the [NotificationChannel].
     */
    @TargetApi(Build.VERSION_CODES.O)
    private fun createChannel() {
        val notificationManager: NotificationManager? =
            appContext.getSystemService(NotificationManager::class.java)
        // Creation is skipped when the channel already exists or the manager is unavailable, so
        // the settings of a channel created earlier stay unchanged.
        if (notificationManager != null && notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            val name = "Player"
            val channel =
                NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW).apply {
                    lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                    setBypassDnd(true)
                    setShowBadge(false)
                    enableLights(false)
                    enableVibration(false)
                    setSound(null, null)
                }
            notificationManager.createNotificationChannel(channel)
        }
    }

    private companion object {
        /**
         * Shared by both builders and createChannel; changing it creates a separate channel on
         * devices that already have the old one.
         */
        private const val CHANNEL_ID = "service_channel"
    }
}
