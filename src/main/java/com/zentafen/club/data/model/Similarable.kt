package com.zentafen.club.data.model

/** An item of a list that tells a list differ whether another item is the same one and unchanged. */
interface Similarable<T> {
    fun areItemsTheSame(other: T): Boolean
    fun areContentsTheSame(other: T): Boolean
    fun getChangePayload(other: T): Any? = null
}
