// Stand-in (stubs/): the VK ID sign-in SDK (com.vk.id), see ../../AccessToken.kt. The button is shown; a
// tap answers "not signed in" through the fail callback, as no VK account can sign in here.
package com.vk.id.onetap.xml

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.FrameLayout
import com.vk.id.AccessToken
import com.vk.id.VKIDAuthFail
import com.vk.id.onetap.common.OneTapOAuth
import com.vk.id.onetap.common.OneTapStyle

class OneTap @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    var style: OneTapStyle = OneTapStyle.Light()

    private var onFail: (OneTapOAuth?, VKIDAuthFail) -> Unit = { _, _ -> }

    init {
        addView(Button(context).apply {
            text = "VK ID"
            setOnClickListener { onFail(null, VKIDAuthFail.FailedOAuth("not signed in")) }
        })
    }

    fun setCallbacks(onAuth: (OneTapOAuth?, AccessToken) -> Unit, onFail: (OneTapOAuth?, VKIDAuthFail) -> Unit) {
        this.onFail = onFail
    }
}
