/*
 * Wraps the system Vibrator behind VibrationController as a lazily resolved singleton. Each
 * operation first calls init, returns quietly if no vibrator is available, and then picks the
 * VibrationEffect API on Android O and later or the older vibrate overloads before it. Exceptions
 * are caught and printed, so callers never see a failure.
 */
package com.callevex.fast.sdk.utils.vibrate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class VibrationControllerImpl implements VibrationController {

    /**
     * Null means either not yet resolved or the device has no vibrator. In the second case init
     * queries the system service again on every call.
     */
    public Vibrator vibrator;

    public VibrationControllerImpl() {
    }

    @Override
    public void init(Context context) {
        // A resolved vibrator is cached, so later calls skip the system-service lookup.
        if (vibrator != null) {
            return;
        }
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // A device without vibration hardware is treated the same as an unavailable service.
        if (!vibrator.hasVibrator()) {
            vibrator = null;
        }
    }

    @Override
    public void vibrate(Context context, long duration) {
        // Uses the platform default amplitude. Before Android O the amplitude is not applied
        // anyway.
        vibrateWithAmplitude(context, duration, VibrationEffect.DEFAULT_AMPLITUDE);
    }

    @Override
    @SuppressLint("MissingPermission")
    public void cancel(Context context) {
        try {
            init(context);
            if (vibrator == null) {
                return;
            }
            vibrator.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void vibrateWithAmplitude(Context context, long duration, int amplitude) {
        try {
            init(context);
            if (vibrator == null) {
                return;
            }
            // VibrationEffect exists only from API 26. Older versions fall back to the
            // duration-only call, which drops the amplitude.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(duration, amplitude));
            } else {
                vibrator.vibrate(duration);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void vibratePattern(Context context, long[] pattern, int repeat) {
        try {
            init(context);
            if (vibrator == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // repeat is an index into pattern at which to loop, and -1 plays it once. It is
                // passed unchanged to both APIs.
                vibrator.vibrate(VibrationEffect.createWaveform(pattern, repeat));
            } else {
                vibrator.vibrate(pattern, repeat);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @SuppressLint("MissingPermission")
    @Override
    public void vibrateWaveform(Context context, long[] timings, int[] amplitudes, int repeat) {
        try {
            init(context);
            if (vibrator == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createWaveform(timings, amplitudes, repeat));
            } else {
                // Before Android O the amplitudes are dropped and only the timings and repeat
                // index are used.
                vibrator.vibrate(timings, repeat);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static VibrationController getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Holder-class singleton. The instance is created when the holder is first initialised.
     */
    public static class SingletonHolder {

        public static final VibrationController INSTANCE = new VibrationControllerImpl();

        public static VibrationController getInstance() {
            return INSTANCE;
        }
    }
}
