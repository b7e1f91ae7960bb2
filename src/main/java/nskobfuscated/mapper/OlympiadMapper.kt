/*
 * Hands an Olympiad schedule on unchanged, already in the app's own model.
 */
package nskobfuscated.mapper

import com.zentafen.club.data.model.OlympiadSchedule

class OlympiadMapper {
    fun map(schedule: OlympiadSchedule): OlympiadSchedule = schedule
}
