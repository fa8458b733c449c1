/*
 * Singleton around one TextToSpeech engine, created lazily by the first speak while init is 0.
 * Engine start is asynchronous: ready turns true only when the init callback reports success, and
 * the language is set to Chinese then.
 */
package com.jallalor.msc

import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener

import com.jallalor.arch.common.Common
import com.jallalor.msc.util.MscEvenTag

import org.greenrobot.eventbus.EventBus

import java.util.Locale

/**
 * 语音播报(TTS) through the platform's text-to-speech. Each speak ends with a sticky
 * MscEvenTag("19700101"), also when nothing could be spoken, so the broadcast service goes on.
 */
object MscManager {
    /**
     * 0: TTS not started yet; 1: started
     */
    @JvmStatic
    var init = 0

    private var tts: TextToSpeech? = null
    private var ready = false

    object Builder {

        fun initialTts() {
            // A second call is ignored once an engine exists; init is set to 1 before the engine
            // is built.
            if (tts != null) return
            init = 1
            tts = TextToSpeech(Common.appContext) { status ->
                ready = status == TextToSpeech.SUCCESS
                if (ready) tts?.language = Locale.CHINA
            }
            tts?.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                override fun onStart(utteranceId: String?) {}

                override fun onDone(utteranceId: String?) = playEnd()

                @Deprecated("Deprecated in Java")
                override fun onError(utteranceId: String?) = playEnd()
            })
        }

        fun speak(text: String?) {
            if (init == 0) initialTts()
            val engine = tts
            // Null or empty text, no engine, an engine not ready yet or a rejected speak each post
            // the play-end event at once; accepted text queues behind earlier utterances, with its
            // hash code as id.
            if (text.isNullOrEmpty() || engine == null || !ready ||
                    engine.speak(text, TextToSpeech.QUEUE_ADD, null, text.hashCode().toString()) != TextToSpeech.SUCCESS) {
                playEnd()
            }
        }

        private fun playEnd() {
            EventBus.getDefault().postSticky(MscEvenTag(MscEvenTag.TAG_PLAY_END))
        }
    }
}
