/*
 * Declares an empty ScheduleListener subclass that adds no behaviour of its own.
 */
package com.zentafen.club.presentation.vitrinatelecast

import nskobfuscated.telecast.ScheduleListener

class ChannelScheduleListener: ScheduleListener()
