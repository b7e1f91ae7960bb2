package nskobfuscated.model

import com.google.gson.annotations.SerializedName

/** An image as the backend sends it. */
class Image(@SerializedName("url") val url: String?)
