/*
 * Keeps a player running as a foreground service and turns notification button presses into player
 * commands. Callers start it through startWithPlayerId; onStartCommand looks the id up in
 * PlayerRegistry and attaches that player. Attaching cancels the previous notification coroutine,
 * detaches the old player, and subscribes to the new player's state flows, posting each built
 * notification through startForeground. Notification buttons and sendStopWithPlayerId reach the
 * service as package-scoped broadcasts handled by controlReceiver, which is registered in onCreate
 * and unregistered in onDestroy. Stopping goes through shutdownService or onDestroy, and both
 * release the player via detachPlayer.
 */
package ru.vellanix.playersdk.service

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.IBinder
import androidx.core.content.ContextCompat
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch
import ru.vellanix.playersdk.Player
import ru.vellanix.playersdk.PlayerLifecycleHelper
import nskobfuscated.player.PlayerRegistry

/**
 * Foreground-сервис, переносящий плеер в фоновое воспроизведение, и обрабатывающий
 * действия пользователя с нотификацией.
 */
class PlayerService : Service() {
    // Обработчик команд управления плеером из нотификации.
    private val controlReceiver = object : BroadcastReceiver() {
        // Player commands go to whichever player is attached at that moment and are dropped when
        // none is. A stop-by-id broadcast without an id extra is ignored, and one carrying another
        // player's id leaves the service running.
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                ACTION_PLAY -> player?.setPlayWhenReady(true)
                ACTION_PAUSE -> player?.setPlayWhenReady(false)
                ACTION_PLAY_PREV -> player?.skipToPrevious()
                ACTION_PLAY_NEXT -> player?.skipToNext()
                ACTION_REPLAY -> player?.replay()
                ACTION_STOP -> shutdownService()
                ACTION_STOP_PLAYER_WITH_ID -> stopIfCurrent(intent.getStringExtra(EXTRA_PLAYER_ID) ?: return)
            }
        }
    }

    // Построитель нотификаций сервиса.
    private lateinit var notifications: ServiceNotifications

    // Текущий плеер, привязанный к сервису.
    private var player: Player? = null

    // Вспомогательный объект, сопровождающий жизненный цикл плеера.
    private var lifecycleHelper: PlayerLifecycleHelper? = null

    // Состояние FGS.
    private var foregroundStarted = false

    // Repeater, следящий за изменениями данных в плеере для использования в нотификации.
    // Перезапускается при подключении к другому плееру.
    private val notificationRepeater = CoroutineScope(Dispatchers.Main.immediate)

    // PendingIntent'ы создаются с одним requestCode и различаются только action'ами.
    private fun createBroadcastIntent(intent: Intent): PendingIntent {
        // All PendingIntents share requestCode 0, but Intent matching compares actions, so each
        // action keeps its own PendingIntent instead of replacing another.
        return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)
    }

    // Подключить к сервису новый плеер.
    private fun attachPlayer(player: Player) {
        // Re-attaching the same player id does nothing, so repeated startWithPlayerId calls for
        // one player do not restart its subscription.
        if (player.playerId == this.player?.playerId) return

        // Cancels only the running subscription; the scope itself stays usable for the new one,
        // unlike cancel() in onDestroy.
        notificationRepeater.coroutineContext.cancelChildren()

        // The old player is released before the fields are overwritten; otherwise its helper would
        // stay active with nothing left to deactivate it.
        detachPlayer(this.player, lifecycleHelper)
        this.player = player
        this.lifecycleHelper = PlayerLifecycleHelper(player).also { it.setActive(true) }

        startForegroundUpdates(player)
    }

    // Отключение плеера от сервиса. Тут и начинаем освобождать наши права на него.
    private fun detachPlayer(player: Player?, playerLifecycleHelper: PlayerLifecycleHelper?) {
        // Both arguments may be null; with a null helper only isProcessing is reset. Playback is
        // paused only if PlayerLifecycleHelper.isPlayerActive no longer reports the id after this
        // helper is deactivated.
        player?.isProcessing = false
        playerLifecycleHelper?.let {
            it.setActive(false)

            if (player != null && !PlayerLifecycleHelper.isPlayerActive(player.playerId)) {
                player.setPlayWhenReady(false)
            }

            // Called last, after playback was paused if needed.
            it.playerMayBeReleased()
        }
    }

    // Предъявить нотификацию по требованию Android Foreground Service, при этом начать следить
    // за изменением состояния плеера для отображения в нотификации.
    private fun startForegroundUpdates(player: Player) {
        // combine emits only after every source has emitted once, and filterNotNull holds it back
        // until the session token is non-null, so no notification is posted before that. The
        // second combine copies the extra fields into the Data built here.
        val data = combine(
            player.sessionToken2.filterNotNull(),
            player.statusState,
            player.playerStateState,
            player.isPlayingState,
            player.mediaTitleState,
        ) { token, settings, state, playing, title ->
            ServiceNotifications.Data(token, settings, state, playing, title)
        }
        val dataWithExtras = combine(
            data,
            player.mediaUrlState,
            player.playPrevAllowedState,
            player.playNextAllowedState,
            player.pendingIntentState,
        ) { data, url, prevAllowed, nextAllowed, intent ->
            data.copy(
                artImage = url,
                playPrevMediaItemAllowed = prevAllowed,
                playNextMediaItemAllowed = nextAllowed,
                openPlayerIntent = intent
            )
        }

        // flatMapLatest drops the notification flow built for older data as soon as any source
        // changes, so only notifications for the newest state are posted.
        val items = dataWithExtras.flatMapLatest { data ->
            notifications.notifications(data)
        }

        // Runs on Main.immediate, so foregroundStarted is written on the main thread, where the
        // lifecycle callbacks read it.
        notificationRepeater.launch {
            items.collect { notification ->
                try {
                    // Every new notification is posted under the same id P_ID and replaces the
                    // previous one.
                    startForeground(P_ID, notification)
                    foregroundStarted = true
                } catch (e: TimeoutCancellationException) {
                    // Ошибка запуска foreground игнорируется.
                } catch (e: CancellationException) {
                    // TimeoutCancellationException is a subclass of CancellationException, so the
                    // catch order matters. Timeouts are swallowed like other failures, while any
                    // other cancellation is rethrown so the collecting coroutine can stop.
                    throw e
                } catch (e: Throwable) {
                    // Ошибка запуска foreground игнорируется.
                }
            }
        }
    }

    /**
     * Reached from the stop button, from a matching stop-by-id broadcast, from onStartCommand with
     * an unknown id before foreground started, and from task removal once no app tasks remain.
     */
    @SuppressLint("NotificationId0")
    private fun shutdownService() {
        notificationRepeater.coroutineContext.cancelChildren()

        val player = player
        detachPlayer(player, lifecycleHelper)
        // Read after detaching and used only for the basic notification; it is null when no player
        // was attached.
        val settings = player?.status

        // Если foreground ещё не запускался (или на Android 11), сначала запускаем его
        // с базовой нотификацией, затем останавливаем.
        val updateWorkaround = Build.VERSION.SDK_INT == Build.VERSION_CODES.R
        if (!foregroundStarted || updateWorkaround) {
            try {
                // Failures are ignored here as in the collecting coroutine, so shutdown always
                // continues to stopSelf.
                startForeground(P_ID, notifications.buildBasicNotification(settings))
            } catch (e: TimeoutCancellationException) {
                // Ошибка запуска foreground игнорируется.
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                // Ошибка запуска foreground игнорируется.
            }
            if (updateWorkaround) {
                try {
                    // Runs only on Android 11, as a second call with id 0 instead of P_ID.
                    startForeground(0, notifications.buildBasicNotification(settings))
                } catch (e: TimeoutCancellationException) {
                    // Ошибка запуска foreground игнорируется.
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    // Ошибка запуска foreground игнорируется.
                }
            }
        }
        player.let { this.player = null }
        lifecycleHelper = null
        // Passing true also removes the notification before the service stops itself.
        stopForeground(true)
        stopSelf()
    }

    /**
     * With no attached player the comparison is false and nothing stops.
     */
    private fun stopIfCurrent(playerId: String) {
        if (playerId == player?.playerId) {
            shutdownService()
        }
    }

    override fun onCreate() {
        super.onCreate()

        // Each button gets a broadcast PendingIntent limited to this package by buildIntent, and
        // controlReceiver handles all of them.
        notifications = ServiceNotifications(
            context = this,
            playIntent = createBroadcastIntent(buildIntent(this, ACTION_PLAY)),
            pauseIntent = createBroadcastIntent(buildIntent(this, ACTION_PAUSE)),
            playPrevIntent = createBroadcastIntent(buildIntent(this, ACTION_PLAY_PREV)),
            playNextIntent = createBroadcastIntent(buildIntent(this, ACTION_PLAY_NEXT)),
            replayIntent = createBroadcastIntent(buildIntent(this, ACTION_REPLAY)),
            cancelIntent = createBroadcastIntent(buildIntent(this, ACTION_STOP))
        )

        val filter = IntentFilter().apply {
            addAction(ACTION_STOP_PLAYER_WITH_ID)
            addAction(ACTION_STOP)
            addAction(ACTION_PLAY)
            addAction(ACTION_PAUSE)
            addAction(ACTION_PLAY_PREV)
            addAction(ACTION_PLAY_NEXT)
            addAction(ACTION_REPLAY)
        }
        // From Android 13 the receiver is registered as not exported, so other apps cannot send to
        // it; older versions use the overload without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(controlReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            @Suppress("UnspecifiedRegisterReceiverFlag")
            registerReceiver(controlReceiver, filter)
        }
    }

    override fun onDestroy() {
        // cancel() ends the scope for good, unlike cancelChildren() in attachPlayer, since the
        // service instance is not used again after onDestroy.
        notificationRepeater.cancel()
        detachPlayer(player, lifecycleHelper)

        player = null
        lifecycleHelper = null

        unregisterReceiver(controlReceiver)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // An intent without a player id changes nothing. When the id is not in PlayerRegistry, the
        // service shuts down only if it never reached foreground; otherwise the attached player
        // keeps running.
        intent?.getStringExtra(EXTRA_PLAYER_ID)?.let { playerId ->
            PlayerRegistry.findPlayer(playerId)?.let {
                attachPlayer(it)
            } ?: run {
                if (!foregroundStarted) {
                    shutdownService()
                }
            }
        }
        // The system will not recreate the service with a null intent after its process is killed.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onTaskRemoved(rootIntent: Intent?) {
        // Shuts down only when the app has no tasks left, so removing one task while another
        // remains leaves playback running.
        val appIsClosed = (getSystemService(ACTIVITY_SERVICE) as ActivityManager).appTasks.isEmpty()
        if (appIsClosed) {
            shutdownService()
        }
    }

    /**
     * Запуск сервиса и отправка ему команд управления плеером.
     */
    companion object {
        // ID нотификации foreground-сервиса.
        private const val P_ID = 715827882

        // Action'ы приватных бродкастов управления плеером.
        private const val ACTION_STOP_PLAYER_WITH_ID = "PlayerSdkService..stop_with_player_id"
        private const val ACTION_STOP = "PlayerSdkService..stop"
        private const val ACTION_PLAY = "PlayerSdkService..play"
        private const val ACTION_PAUSE = "PlayerSdkService..pause"
        private const val ACTION_PLAY_PREV = "PlayerSdkService..play_prev"
        private const val ACTION_PLAY_NEXT = "PlayerSdkService..play_next"
        private const val ACTION_REPLAY = "PlayerSdkService..replay"

        private const val EXTRA_PLAYER_ID = "playerId"

        /**
         * Setting the package limits delivery to this app's receivers.
         */
        private fun buildIntent(context: Context, action: String): Intent = Intent(action).apply {
            `package` = context.packageName
        }

        fun startWithPlayerId(context: Context, playerId: String) {
            val intent = Intent(context, PlayerService::class.java).apply {
                putExtra(EXTRA_PLAYER_ID, playerId)
            }

            // startForegroundService obliges the service to call startForeground soon after it
            // starts. Here that happens when the first notification is collected, or in
            // shutdownService if that comes first.
            ContextCompat.startForegroundService(context, intent)
        }

        /**
         * Sent as a broadcast rather than a service start, so it reaches the service only while
         * its receiver is registered, and stops it only if the id matches the attached player.
         */
        fun sendStopWithPlayerId(context: Context, playerId: String) =
            context.sendBroadcast(
                buildIntent(context, ACTION_STOP_PLAYER_WITH_ID)
                    .putExtra(EXTRA_PLAYER_ID, playerId)
            )
    }
}
