package nskobfuscated.webcaster

/**
 * Where and as whom the Webcaster statistics are sent: the stream's name, the event, the
 * application's password and the statistics address.
 */
data class WebcasterConfig(
    val streamName: String,
    val eventId: String,
    val pw: String,
    val baseUrl: String,
)
