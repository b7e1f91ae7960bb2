package nskobfuscated.stories

/** What a story page tells the stories screen: its media's length, playing, pausing and end. */
interface StoryEventListener {
    fun onStoryFinished()

    fun onSegmentDuration(durationMs: Long?, startOffsetMs: Long, position: Int)

    fun onVideoStoryChanged(isVideo: Boolean)

    fun onPauseSegment(position: Int)

    fun onResumeSegment(position: Int)
}
