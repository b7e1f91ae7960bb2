package nskobfuscated.splash

/** An activity told when the splash has loaded the session. */
interface SplashFinishListener {
    fun onSplashFinished()
}
