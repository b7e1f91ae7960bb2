/*
 * User profile model whose interest categories are flattened into a list of selected settings.
 */
package com.zentafen.club.data.model

data class User(
    val id: Int,
    val name: String? = null,
    val terms: Boolean?,
    val subscribeNews: Boolean = false,
    val image: Avatar?,
    val interests: List<SettingsCategory> = emptyList(),
    val isNew: Boolean,
    val passMediaId: String,
    val hideResults: Boolean,
    val email: String?,
    val purchaseCount: Int
) {
    /**
     * Built once at construction from every category's settings, keeping only the selected ones;
     * as a body property it is not part of equals or hashCode.
     */
    val selectedInterests = interests.flatMap { it.settings }.filter { it.isSelected }
}
