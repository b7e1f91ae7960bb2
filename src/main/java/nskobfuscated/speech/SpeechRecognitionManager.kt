/*
 * Runs one recognition for each startListening call. Any previous recognizer is destroyed and a
 * new one is created for free-form speech, and its result or error is posted to a LiveData that
 * observeResults watches. The recognizer is also destroyed when the starting fragment's lifecycle
 * reaches ON_DESTROY. isSupported tells whether the device offers a recognizer at all.
 */
package nskobfuscated.speech

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

/**
 * The search field's voice input: the system recognizer hears one phrase and its best text is
 * handed to the observer (null when nothing was recognized).
 */
class SpeechRecognitionManager {

    /**
     * Holds the last phrase, and a new observer receives it at once because LiveData replays its
     * current value.
     */
    private val results = MutableLiveData<String?>()

    private var recognizer: SpeechRecognizer? = null

    fun isSupported(activity: Activity?): Boolean =
        activity != null && SpeechRecognizer.isRecognitionAvailable(activity)

    fun observeResults(owner: LifecycleOwner, block: (String?) -> Unit) {
        results.observe(owner, block)
    }

    fun startListening(fragment: Fragment) {
        val context = fragment.requireContext()
        // Only one recognizer lives at a time, so starting again drops the one that is still
        // listening.
        recognizer?.destroy()
        recognizer = SpeechRecognizer.createSpeechRecognizer(context).apply {
            setRecognitionListener(object : RecognitionListener {
                override fun onResults(bundle: Bundle?) {
                    // Only the first, most likely hypothesis is kept, and a missing list posts
                    // null.
                    results.value = bundle?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull()
                }

                override fun onError(error: Int) {
                    // Any error posts null, the same as an empty result.
                    results.value = null
                }

                override fun onReadyForSpeech(params: Bundle?) = Unit
                override fun onBeginningOfSpeech() = Unit
                override fun onRmsChanged(rmsdB: Float) = Unit
                override fun onBufferReceived(buffer: ByteArray?) = Unit
                override fun onEndOfSpeech() = Unit
                override fun onPartialResults(partialResults: Bundle?) = Unit
                override fun onEvent(eventType: Int, params: Bundle?) = Unit
            })
            startListening(
                Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                    .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            )
        }
        // Each call adds its own observer, which removes itself after ON_DESTROY.
        fragment.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    recognizer?.destroy()
                    recognizer = null
                    source.lifecycle.removeObserver(this)
                }
            }
        })
    }
}
