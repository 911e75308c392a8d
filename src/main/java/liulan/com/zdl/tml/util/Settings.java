/*
 * Reads and writes pedometer settings in the "step_settings" preferences file. Each getter
 * supplies a default when its key is absent: step length 50, body weight 60, sensitivity 3.0 (the
 * middle array entry), an interval of 100 ms and a goal of 10000 steps. Setters save with apply.
 */
package liulan.com.zdl.tml.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 计步器设置：步长、体重、传感器灵敏度、采样间隔和目标步数
 */
public class Settings {

    /**
     * 灵敏度：加速度超出重力的阈值（m/s²），越小越灵敏；与 R.array.sensitive_array 一一对应
     */
    public static final double[] SENSITIVE_ARRAY = {1.5, 2.0, 3.0, 4.5, 6.0};
    /**
     * 采样间隔（毫秒）；与 R.array.interval_array 一一对应
     */
    public static final int[] INTERVAL_ARRAY = {50, 100, 200, 300, 500};

    private SharedPreferences mSp;

    public Settings(Context context) {
        mSp = context.getSharedPreferences("step_settings", Context.MODE_PRIVATE);
    }

    public float getSetpLength() {
        return mSp.getFloat("stepLength", 50f);
    }

    public void setStepLength(float stepLength) {
        mSp.edit().putFloat("stepLength", stepLength).apply();
    }

    public float getBodyWeight() {
        return mSp.getFloat("bodyWeight", 60f);
    }

    public void setBodyWeight(float bodyWeight) {
        mSp.edit().putFloat("bodyWeight", bodyWeight).apply();
    }

    public double getSensitivity() {
        // The value is stored as a float, so the double passed to setSensitivity comes back at
        // float precision. The default is SENSITIVE_ARRAY[2], which is 3.0.
        return mSp.getFloat("sensitivity", (float) SENSITIVE_ARRAY[2]);
    }

    public void setSensitivity(double sensitivity) {
        mSp.edit().putFloat("sensitivity", (float) sensitivity).apply();
    }

    public int getInterval() {
        // The default is INTERVAL_ARRAY[1], which is 100 ms.
        return mSp.getInt("interval", INTERVAL_ARRAY[1]);
    }

    public void setInterval(int interval) {
        mSp.edit().putInt("interval", interval).apply();
    }

    public int getGOAL() {
        return mSp.getInt("goal", 10000);
    }

    public void setGOAL(int goal) {
        mSp.edit().putInt("goal", goal).apply();
    }
}
