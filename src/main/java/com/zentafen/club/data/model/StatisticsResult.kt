/*
 * Holds statistics results and moves them through an Android Parcel: writeToParcel writes each
 * list as its size followed by its items, and the Parcel constructor, reached via CREATOR, reads
 * them back in that same order.
 */
package com.zentafen.club.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Результаты статистики
 */
data class StatisticsResult(
    val statisticMain: List<StatisticMain>,
    val info: List<List<String>>,
    val infoHint: List<String>
) : Parcelable {
    constructor(parcel: Parcel) : this(
        mutableListOf<StatisticMain>().apply {
            // Size written by writeToParcel; a value of 2 means two StatisticMain records follow
            // in the parcel.
            val size = parcel.readInt()
            repeat(size) { add(StatisticMain.createFromParcel(parcel)) }
        },
        mutableListOf<List<String>>().apply {
            val size = parcel.readInt()
            repeat(size) { add(parcel.createStringArrayList()!!) }
        },
        parcel.createStringArrayList()!!
    )

    /**
     * Write order must match the constructor's read order exactly.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(statisticMain.size)
        statisticMain.forEach { it.writeToParcel(dest, flags) }
        dest.writeInt(info.size)
        info.forEach { dest.writeStringList(it) }
        dest.writeStringList(infoHint)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<StatisticsResult> {
        override fun createFromParcel(parcel: Parcel): StatisticsResult {
            return StatisticsResult(parcel)
        }

        override fun newArray(size: Int): Array<StatisticsResult?> {
            return arrayOfNulls(size)
        }
    }
}
