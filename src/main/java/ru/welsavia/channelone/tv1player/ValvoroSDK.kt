/*
 * Keeps the Application passed to init in a process-wide object. During init it sets logging to
 * use the app name as tag with logging off, then sets up the MAC address string, GAID and
 * preferences in that order.
 */
package ru.welsavia.channelone.tv1player

import android.app.Application

import ru.welsavia.channelone.tv1player.util.GaidProvider
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.MacAddressHelper
import ru.welsavia.channelone.tv1player.util.PreferencesManager

object ValvoroSDK {

    private var instance: Application? = null

    @JvmStatic
    fun getInstance(): Application? {
        // Returns null until init has run.
        return instance
    }

    @JvmStatic
    fun init(applicationContext: Application) {
        instance = applicationContext
        initLoggi(applicationContext)

        MacAddressHelper.setupMacAddressString()
        GaidProvider.initGaid(applicationContext)
        PreferencesManager.init(applicationContext)
    }

    private fun initLoggi(context: Application) {
        Loggi.setTag(context.getString(R.string.app_name))
        Loggi.setIsEnabled(false)
    }
}
