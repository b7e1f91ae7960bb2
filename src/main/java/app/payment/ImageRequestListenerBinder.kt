/*
 * Function object that attaches a given ImageLoadListener to a Coil ImageRequest builder, so it
 * can be passed wherever a builder-configuring lambda is expected.
 */
package app.payment

import coil.request.ImageRequest
import app.payment.ImageLoadListener

internal class ImageRequestListenerBinder(
    private val listener: ImageLoadListener
) : (ImageRequest.Builder) -> Unit {

    override fun invoke(builder: ImageRequest.Builder) {
        builder.listener(listener)
    }
}
