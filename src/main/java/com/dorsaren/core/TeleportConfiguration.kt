package com.dorsaren.core

import android.net.Uri

/**
 * Immutable snapshot of a Builder: each value is read once at construction, so changing the
 * Builder after build() does not affect this instance.
 */
class TeleportConfiguration private constructor(builder: Builder) {

    val apiKey: String = builder.apiKey
    /**
     * Property order is irrelevant here because every value comes from the already-populated
     * Builder, not from other properties.
     */
    val segmentAcceptor = builder.getSegmentAcceptor()
    val manifestAcceptor = builder.getManifestAcceptor()
    val scriptUri = builder.scriptUri
    val bufferSizeGetter = builder.getBufferSizeGetter()
    val segmentTypeGetter = builder.getSegmentTypeGetter()
    val urlCleaner = builder.getUrlCleaner()
    val segmentResolver = builder.getSegmentResolver()
    val timeslotParser = builder.getTimeslotParser()
    val qualityGetter = builder.getQualityGetter()
    val segmentStatListener = builder.getSegmentStatListener()


    class Builder(val apiKey: String) {
        private companion object {
            /**
             * Matches only when the extension ends the path, so "/a.ts" matches but "/a.ts/x" does
             * not.
             */
            @Deprecated("")
            val defaultSegmentsRegex = Regex("""\.ts$|\.m4v$|\.m4a$|\.m4s$|\.mp4$|\.vtt$|\.m4f$""")
        }

        // Tests only the path, so query strings are ignored: "/live/index.m3u8?token=1" counts as
        // a manifest. A URI without a path is never a manifest.
        private val defaultManifestAcceptor: (uri: Uri) -> Boolean = { uri ->
            uri.path?.run {
                endsWith(".m3u8") || endsWith(".mpd")
            } ?: false
        }
        // A URI with a null path is never treated as a segment. Matching uses the path only, so a
        // query such as "?f=.ts" has no effect.
        private val defaultSegmentAcceptor: (uri: Uri) -> Boolean = { uri ->
            uri.path?.contains(defaultSegmentsRegex) ?: false
        }
        private val defaultSegmentTypeGetter: (uri: Uri) -> SegmentType = { SegmentType.UNKNOWN }
        // The default cleaned form is the path alone, dropping scheme, host and query. A null path
        // yields an empty string, so any path-less URIs share one key.
        private val defaultUrlCleaner: (uri: Uri) -> String = { uri -> uri.path ?: "" }
        // By default every segment is served from TELEPORT, whatever its type or quality.
        private val defaultSegmentResolver: (uri: Uri, segmentType: SegmentType, quality: SegmentQuality) -> SegmentSource = { uri, segmentType, quality -> SegmentSource.TELEPORT }
        // Zero is the default timeslot, so without a custom parser all segments report the same
        // slot.
        private val defaultTimeslotParser: (uri: Uri) -> Long = { 0 }
        private val defaultQualityGetter: (uri: Uri) -> SegmentQuality = { SegmentQuality.UNKNOWN }

        private var currentSegmentAcceptor = defaultSegmentAcceptor
        private var currentSegmentTypeGetter = defaultSegmentTypeGetter
        private var currentSegmentResolver = defaultSegmentResolver
        private var currentManifestAcceptor = defaultManifestAcceptor
        private var currentUrlCleaner = defaultUrlCleaner
        // -1 is the default buffer size until setBufferSizeGetter replaces it.
        private var currentBufferSizeGetter = {  -1L }
        // The public getter lets the constructor read this value; writes go only through
        // setScriptUrl.
        var scriptUri = "https://cdn.media-relay.example/abtest/relay.for.android.js"
            private set
        private var currentTimeslotParser = defaultTimeslotParser
        private var currentQualityGetter = defaultQualityGetter
        // Null means no listener is set; it has no default, unlike the other callbacks.
        private var currentSegmentStatListener: ((stat: SegmentStat) -> Unit)? = null


        fun getSegmentAcceptor(): ((uri: Uri) -> Boolean) {
            return currentSegmentAcceptor
        }

        fun getSegmentTypeGetter(): ((uri: Uri) -> SegmentType) {
            return currentSegmentTypeGetter
        }

        fun getSegmentResolver(): ((uri: Uri, segmentType: SegmentType, quality: SegmentQuality) -> SegmentSource) {
            return currentSegmentResolver
        }

        fun getManifestAcceptor(): ((uri: Uri) -> Boolean) {
            return currentManifestAcceptor
        }

        fun getUrlCleaner(): ((uri: Uri) -> String) {
            return currentUrlCleaner
        }

        fun getBufferSizeGetter(): (() -> Long) {
            return currentBufferSizeGetter
        }

        fun getTimeslotParser(): ((uri: Uri) -> Long) {
            return currentTimeslotParser
        }

        fun getQualityGetter(): ((uri: Uri) -> SegmentQuality) {
            return currentQualityGetter
        }

        fun getSegmentStatListener(): ((stat: SegmentStat) -> Unit)? {
            return currentSegmentStatListener
        }

        /**
         * Will invoke given lambda to check whether url represents a manifest.
         * The default acceptor handles following extensions for manifests: ".m3u8", ".mpd"
         *
         * @see TeleportConfiguration.manifestAcceptor
         */
        fun setManifestAcceptor(acceptor: ((uri: Uri) -> Boolean)): Builder {
            currentManifestAcceptor = acceptor
            return this
        }

        /**
         * Will invoke given lambda to check whether url represent segment of media content.
         * The default acceptor handles following extensions for segments: ".ts", ".m4v", ".m4a", ".m4s", ".mp4", ".vtt", ".m4f"
         *
         * @see TeleportConfiguration.segmentAcceptor
         */
        fun setSegmentAcceptor(acceptor: ((uri: Uri) -> Boolean)): Builder {
            currentSegmentAcceptor = acceptor
            return this
        }

        /**
         * Will invoke given lambda to fetch type of segment.
         *
         * @see TeleportConfiguration.segmentTypeGetter
         */
        fun setSegmentTypeGetter(getter: ((uri: Uri) -> SegmentType)): Builder {
            currentSegmentTypeGetter = getter
            return this
        }

        /**
         * Will invoke given lambda to clean url.
         *
         * @see TeleportConfiguration.urlCleaner
         */
        fun setUrlCleaner(cleaner: ((uri: Uri) -> String)): Builder {
            currentUrlCleaner = cleaner
            return this
        }

        /**
         * Will invoke given lambda to decide where the response for a segment should be
         * served from. See SegmentSource for details.
         *
         * @see TeleportConfiguration.segmentResolver
         */
        fun setSegmentResolver(resolver: ((uri: Uri, type: SegmentType, quality: SegmentQuality) -> SegmentSource)): Builder {
            currentSegmentResolver = resolver
            return this
        }

        /**
         * Will invoke given lambda to fetch a timestamp for current segments.
         *
         * @see TeleportConfiguration.timeslotParser
         */
        fun setTimeslotParser(parser: (uri: Uri) -> Long): Builder {
            currentTimeslotParser = parser
            return this
        }

        /**
         * Will invoke given lambda to fetch the information about buffer size that player has allocated
         * for downloading of media content.
         *
         * @see TeleportConfiguration.bufferSizeGetter
         */
        fun setBufferSizeGetter(getter: (() -> Long)): Builder {
            currentBufferSizeGetter = getter
            return this
        }

        /**
         * Will invoke given lambda to check in what quality given segment is.
         *
         * @see TeleportConfiguration.qualityGetter
         */
        fun setQualityGetter(getter: (uri: Uri) -> SegmentQuality): Builder {
            currentQualityGetter = getter
            return this
        }

        /**
         * Will replace default url from which the abtest script is loaded.
         */
        fun setScriptUrl(scriptUri: String): Builder {
            this.scriptUri = scriptUri
            return this
        }

        /**
         * Will invoke given lambda with the download statistics for a given segment.
         */
        fun setSegmentStatListener(listener: (stat: SegmentStat) -> Unit): Builder {
            currentSegmentStatListener = listener
            return this
        }

        // build() may be called repeatedly; each call captures the callbacks set at that moment.
        fun build(): TeleportConfiguration {
            return TeleportConfiguration(this)
        }
    }
}
