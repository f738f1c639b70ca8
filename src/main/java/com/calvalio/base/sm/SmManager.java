package com.calvalio.base.sm;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import com.calvalio.base.utils.CommonUtils;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects motion-sensor samples for a risk-control scene (e.g. "1_00" while a captcha is shown)
 * during a time window, so the way the device is held can tell a person from a script.
 */
public class SmManager {
    /** At most this many samples are kept per window. */
    private static final int MAX_SAMPLES = 1000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, Session> SESSIONS = new HashMap<>();

    /**
     * Receives the samples of a window once it ends, as a JSON array of
     * [sensor type, timestamp ns, x, y, z].
     */
    public interface CollectCallback {
        void onCollected(String code, String samples);
    }

    /**
     * Starts a window of durationMs for the scene code. A window still open for the same code is
     * ended first. callback may be null.
     */
    public static void collect(final String code, int durationMs, CollectCallback callback) {
        final Session session = new Session(code, callback);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Session previous = SESSIONS.put(code, session);
                if (previous != null) {
                    previous.finish();
                }
                session.start();
            }
        });
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (SESSIONS.get(code) == session) {
                    SESSIONS.remove(code);
                }
                session.finish();
            }
        }, Math.max(0, durationMs));
    }

    private static class Session implements SensorEventListener {
        private final String code;
        private final CollectCallback callback;
        private final JSONArray samples = new JSONArray();
        private SensorManager sensorManager;
        private boolean finished;

        Session(String code, CollectCallback callback) {
            this.code = code;
            this.callback = callback;
        }

        void start() {
            Context context = CommonUtils.getApplication();
            if (context == null) {
                return;
            }
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager == null) {
                return;
            }
            for (int type : new int[]{Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE}) {
                Sensor sensor = sensorManager.getDefaultSensor(type);
                if (sensor != null) {
                    sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL, MAIN);
                }
            }
        }

        void finish() {
            if (finished) {
                return;
            }
            finished = true;
            if (sensorManager != null) {
                sensorManager.unregisterListener(this);
            }
            if (callback != null) {
                callback.onCollected(code, samples.toString());
            }
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (finished || samples.length() >= MAX_SAMPLES || event.values.length < 3) {
                return;
            }
            JSONArray sample = new JSONArray();
            sample.put(event.sensor == null ? 0 : event.sensor.getType());
            sample.put(event.timestamp);
            for (int i = 0; i < 3; i++) {
                sample.put(String.valueOf(event.values[i]));
            }
            samples.put(sample);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }
}
