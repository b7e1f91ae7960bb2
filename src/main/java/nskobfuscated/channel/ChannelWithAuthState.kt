package nskobfuscated.channel

import com.zentafen.club.data.model.ValvoroChannel

/** A partner channel and whether the user is signed in (some channels need it). */
data class ChannelWithAuthState(val channel: ValvoroChannel, val isSignedIn: Boolean)
