package com.zentafen.club.presentation

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import com.zentafen.club.R

/**
 * Test host while MainActivity is not in the build: the app's nav host on its nav graph, started
 * at the destination (and with the arguments) the intent names (as the bottom menu's tab or a link would open it).
 */
class PhoneScreenHost : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        val host = NavHostFragment()
        supportFragmentManager.beginTransaction().replace(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        val controller = host.navController
        val graph = controller.navInflater.inflate(R.xml.main_navigation).apply {
            startDestination = intent.getIntExtra(START, R.id.feed_graph)
        }
        controller.setGraph(graph, intent.getBundleExtra(ARGS))
    }

    companion object {
        const val START = "start"
        const val ARGS = "args"
    }
}
