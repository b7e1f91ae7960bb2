/*
 * Opens a URL by starting RedirectActivity with an explicit ACTION_VIEW intent built from the
 * button's context, so an instance can be passed wherever a (String) -> Unit callback is expected.
 */
package app.payment

import android.content.Intent
import android.net.Uri
import spay.sdk.RedirectActivity
import spay.sdk.view.SPayButton

class DeepLinkLauncher(
    private val button: SPayButton
) : (String) -> Unit {
    override fun invoke(url: String) {
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(url),
            button.context,
            RedirectActivity::class.java
        )
        button.context.startActivity(intent)
    }
}
