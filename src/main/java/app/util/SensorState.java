/*
 * Holds static state shared across the sensor code. started begins true and stopped false;
 * initialized is volatile so that a write on one thread is seen by others.
 */
package app.util;

import android.hardware.SensorManager;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SensorState {

    public static final AtomicBoolean started = new AtomicBoolean(true);
    public static final AtomicBoolean stopped = new AtomicBoolean(false);
    public static final ShakeDetector manager = new ShakeDetector();

    public static SensorManager sensorManager;
    public static AppIndexer sensorListener;
    public static String sensorKey;
    public static volatile boolean initialized;

}
