package nskobfuscated.diff

/** An item of a list that tells a list differ whether another item is the same one and unchanged. */
interface DiffItem {
    fun areItemsTheSame(other: DiffItem): Boolean
    fun areContentsTheSame(other: DiffItem): Boolean
}
