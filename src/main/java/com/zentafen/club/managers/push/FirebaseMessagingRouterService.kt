/*
 * Only the data map of each message is read, and the mapped result is passed on without checks.
 */
package com.zentafen.club.managers.push

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import javax.inject.Inject
import nskobfuscated.injection.ServiceInjector
import nskobfuscated.push.PushMapper

/** Receives incoming FCM push messages and routes them through the [PushHandler]. */
class FirebaseMessagingRouterService : FirebaseMessagingService() {

  @Inject
  lateinit var pushHandler: PushHandler

  @Inject
  lateinit var pushMapper: PushMapper

  override fun onCreate() {
    super.onCreate()
    // Injection must happen here, before any callback, because both lateinit fields throw if read
    // before they are set.
    ServiceInjector.inject(this)
  }

  override fun onMessageReceived(remoteMessage: RemoteMessage) {

    val data = remoteMessage.data

    val pushMessage = pushMapper.map(data)

    pushHandler.onMessageReceived(pushMessage)
  }

  override fun onNewToken(token: String) {
    super.onNewToken(token)
    pushHandler.onNewToken(token)
  }
}
