package nskobfuscated.state

/** A result that can show that it is being updated. */
interface ProgressUpdatable<T> {
    val progress: Boolean
    fun withProgress(inProgress: Boolean): T
}
