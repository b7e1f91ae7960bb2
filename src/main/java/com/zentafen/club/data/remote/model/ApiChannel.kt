package com.zentafen.club.data.remote.model

import com.zentafen.club.data.model.Channel

/** A broadcast's channel as the backend sends it: the app's [Channel]. */
typealias ApiChannel = Channel
