/*
 * Each call tries a short beep only when the ringer mode is normal, then vibrates whatever the
 * ringer mode is. The tone generator is made on first use and kept between calls; close releases
 * it and sets it to null, so a later beep builds a fresh one.
 */
package com.alletro.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * Beeps and vibrates when a code was read; silent when the phone's ringer is off.
 */
public class BeepManager {

    /**
     * Vibration length in milliseconds; the beep itself lasts 150 ms.
     */
    private static final long VIBRATE_DURATION = 200L;

    private final Activity activity;
    private ToneGenerator toneGenerator;

    public BeepManager(Activity activity) {
        this.activity = activity;
    }

    public synchronized void playBeepSoundAndVibrate() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            try {
                // Building the generator can throw at runtime, and so can playing it; the catch
                // below sets the field to null, so the next call tries to create it again instead
                // of reusing a broken one.
                if (toneGenerator == null) {
                    toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
                }
                toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
            } catch (RuntimeException e) {
                // no audio output to be had: vibrating is enough
                toneGenerator = null;
            }
        }
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    public synchronized void close() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
