package nskobfuscated.contract

/** An activity that other parts of the app start with an intent of MainActivity.IntentBuilder. */
interface IntentContract
