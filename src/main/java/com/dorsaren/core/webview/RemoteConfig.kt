/*
 * Holds three settings that update() overwrites from a map of integer keys to integer values. The
 * fields are volatile so other threads see the latest values, and the read timeout is also passed
 * on to OkHttpProvider.
 */
package com.dorsaren.core.webview

import com.dorsaren.core.OkHttpProvider

internal class RemoteConfig {

    @Volatile
    var readTimeout: Long = 0
        private set

    @Volatile
    var useProgressiveRead: Boolean = false
        private set

    @Volatile
    var canRequestSegments: Boolean = true
        private set

    fun update(configs: Map<Int, Int>) {
        // A key missing from the map leaves its setting unchanged.
        configs[BYPASS_CONFIG_INDEX]?.let {
            // A value of 1 or more turns segment requests off; 0 or a negative value keeps them
            // on.
            canRequestSegments = (it < 1)
        }
        configs[READ_TIMEOUT_INDEX]?.let {
            readTimeout = it.toLong()
            OkHttpProvider.setReadTimeout(readTimeout)
        }
        configs[PROGRESSIVE_READ]?.let {
            // Only exactly 1 turns this on; for example, 2 turns it off.
            useProgressiveRead = (it == 1)
        }
    }

    companion object {
        private const val BYPASS_CONFIG_INDEX = 98
        private const val READ_TIMEOUT_INDEX = 100
        private const val PROGRESSIVE_READ = 102
    }

}
