/*
 * Background step counter. onCreate loads sensitivity and interval from Settings, picks the
 * hardware step detector or falls back to the accelerometer, and starts listening at once. Each
 * detected step increments the persisted "stepCount". Bound clients use the IPedometerService
 * binder to reset the count, stop or restart listening, and change sensitivity or interval, which
 * take effect from the next sensor event. START_STICKY asks the system to recreate the service
 * after it is killed.
 */
package liulan.com.zdl.tml.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import liulan.com.zdl.tml.IPedometerService;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.Settings;

/**
 * 计步服务：有计步传感器时每个事件记一步，否则按加速度超出重力的幅度（灵敏度）计步；
 * 当天步数存于 SP "stepCount"
 */
public class PedometerService extends Service {

    private SensorManager mSensorManager;
    private Sensor mSensor;
    private double mSensitivity;
    private int mInterval;
    /**
     * Time of the last accepted accelerometer sample in milliseconds; 0 means none yet, so the
     * first sample is always accepted.
     */
    private long mLastSample;
    /**
     * True while acceleration is above the threshold; a step counts only on the transition into
     * this state.
     */
    private boolean mAbove = false;
    /**
     * Holds the result of registerListener, so start never registers twice and stop only
     * unregisters when registered.
     */
    private boolean mCounting = false;

    private SensorEventListener mListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_STEP_DETECTOR) {
                addStep();
                return;
            }
            // 按采样间隔取样（事件时间为纳秒）
            long now = event.timestamp / 1000000;
            // Example: with mInterval 50, samples at 1000 ms and 1030 ms mean the second is
            // skipped; the next one at or after 1050 ms is taken.
            if (mLastSample != 0 && now - mLastSample < mInterval) {
                return;
            }
            mLastSample = now;
            float x = event.values[0], y = event.values[1], z = event.values[2];
            // Subtracting gravity from the magnitude makes a device at rest give about 0, whatever
            // its orientation.
            double a = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
            // 加速度越过阈值的上升沿记一步
            if (a > mSensitivity && !mAbove) {
                // Example with sensitivity 2: a rising to 2.5 counts one step. Values between 1
                // and 2 leave mAbove set, so jitter there cannot count again; only dropping below
                // 1 rearms the detector.
                mAbove = true;
                addStep();
            } else if (a < mSensitivity / 2) {
                mAbove = false;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    private final IPedometerService.Stub mBinder = new IPedometerService.Stub() {
        @Override
        public void resetCount() {
            // Writes 0 directly; counting continues and the next step stores 1.
            SPUtils.getInstance().put("stepCount", 0);
        }

        @Override
        public void startSetpsCount() {
            start();
        }

        @Override
        public void stopSetpsCount() {
            stop();
        }

        @Override
        public void setSensitivity(double sensitivity) {
            // Read by the sensor listener on its next accepted sample; nothing is re-registered.
            mSensitivity = sensitivity;
        }

        @Override
        public void setInterval(int interval) {
            mInterval = interval;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Settings settings = new Settings(this);
        mSensitivity = settings.getSensitivity();
        mInterval = settings.getInterval();
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        if (mSensor == null) {
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        // Counting starts on creation, before any client binds.
        start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private void start() {
        // With no usable sensor, start does nothing and mCounting stays false.
        if (!mCounting && mSensor != null) {
            mCounting = mSensorManager.registerListener(mListener, mSensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    private void stop() {
        if (mCounting) {
            // Unregisters the listener from every sensor it is registered for.
            mSensorManager.unregisterListener(mListener);
            mCounting = false;
        }
    }

    private void addStep() {
        // Each step reads the stored count, defaulting to 0 when absent, and writes it back plus
        // one.
        int steps = (int) SPUtils.getInstance().get("stepCount", 0);
        SPUtils.getInstance().put("stepCount", steps + 1);
    }

    @Override
    public void onDestroy() {
        // The sensor is released before the service is torn down.
        stop();
        super.onDestroy();
    }
}
