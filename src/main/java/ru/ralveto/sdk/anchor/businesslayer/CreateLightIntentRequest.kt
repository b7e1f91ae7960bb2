/*
 * Builds a bare login Intent whose action is packageName plus ".OPEN_LOGIN", with no extras at
 * all.
 */
package ru.ralveto.sdk.anchor.businesslayer

import android.content.Intent
import ru.ralveto.sdk.businesslayer.AbstractRequest

internal class CreateLightIntentRequest(
    private val packageName: String
) :
    AbstractRequest<Intent>() {

    override fun execute(): Intent {
        return Intent(packageName + ".OPEN_LOGIN")
    }
}
