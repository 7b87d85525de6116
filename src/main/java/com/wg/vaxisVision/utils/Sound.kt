package com.wg.vaxisVision.utils

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import androidx.annotation.RawRes

/**
 * A short prompt sound (SoundPool): build() makes the pool, setSoundResource loads the sound,
 * play() plays it once, release() frees the pool.
 */
class Sound(private val context: Context) {

    private var soundPool: SoundPool? = null
    private var soundId = 0

    fun build(): Sound? {
        soundPool = SoundPool.Builder()
            .setMaxStreams(1)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            )
            .build()
        return this
    }

    fun setSoundResource(@RawRes resId: Int) {
        soundId = soundPool?.load(context, resId, 1) ?: 0
    }

    fun play() {
        if (soundId != 0) soundPool?.play(soundId, 1f, 1f, 1, 0, 1f)
    }

    fun release() {
        soundPool?.release()
        soundPool = null
        soundId = 0
    }
}
