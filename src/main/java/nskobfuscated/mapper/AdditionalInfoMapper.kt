/*
 * Hands an additional-info value back unchanged, null included.
 */
package nskobfuscated.mapper

import com.zentafen.club.data.model.subscription.AdditionalInfo

class AdditionalInfoMapper {
    fun map(info: AdditionalInfo?): AdditionalInfo? = info
}
