/*
 * Declares callbacks for VAST ad processing: wrapper ads that arrive, fail or yield no banner
 * while being unwrapped, inline ads that finish processing or start and end playing, and general
 * errors, most tagged with a VAST session id.
 */
package ru.valvoro.tvis.interfaces

import ru.valvoro.tvis.models.Ad

interface VastProcessingListener {

    fun onAdError(error: Throwable)

    fun gotWrapperAd(ad: Ad.Wrapper, vastSessionId: String)

    fun endProcessingAd(ad: Ad.InLine, vastSessionId: String)

    fun endPlayingAd(ad: Ad.InLine?, vastSessionId: String)

    fun startPlayingAd(ad: Ad.InLine?, vastSessionId: String)

    fun gotErrorWhileUnwrap(ad: Ad.Wrapper, error: Throwable, vastSessionId: String)

    fun gotErrorWhilePlay(error: Throwable)

    fun gotNoBannerWhileUnwrap(ad: Ad.Wrapper, vastSessionId: String)

}
