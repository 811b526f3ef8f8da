/*
 * Vibration operations that take a Context, from single pulses and amplitudes to patterns and
 * waveforms, plus cancel.
 */
package com.callevex.fast.sdk.utils.vibrate;

import android.content.Context;

public interface VibrationController {

    void init(Context context);


    void vibrate(Context context, long duration);


    void cancel(Context context);


    void vibrateWithAmplitude(Context context, long duration, int amplitude);


    void vibratePattern(Context context, long[] pattern, int repeat);

    void vibrateWaveform(Context context, long[] timings, int[] amplitudes, int repeat);
}
