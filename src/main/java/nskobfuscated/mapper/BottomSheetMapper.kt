/*
 * Returns the bottom sheet info it is given, unchanged.
 */
package nskobfuscated.mapper

import com.zentafen.club.data.model.BottomSheetInfo

class BottomSheetMapper {
    fun toBottomSheetInfo(info: BottomSheetInfo): BottomSheetInfo = info
}
