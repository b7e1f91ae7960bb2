package nskobfuscated.params

/** The profile fields to change; null leaves a field as it is. */
data class UpdateUserParams(
    val hideResults: Boolean?,
    val name: String?,
    val email: String?,
    val subscribeNews: Boolean?,
    val terms: Boolean?,
)
