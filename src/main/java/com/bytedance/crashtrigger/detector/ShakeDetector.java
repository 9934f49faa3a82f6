/*
 * Watches the accelerometer and, when the change between samples is large enough, vibrates and
 * opens TriggerDialog. start must be called first: it stores the context and threshold, looks up
 * both services and registers sensorListener, whose callback reads those fields. The listener
 * keeps the last accepted sample in lastX, lastY, lastZ and lastEventTime, and uses them to
 * compare each new event. Events arriving less than 30 ms after the last accepted one are dropped.
 * A single instance is shared through getInstance.
 */
package com.bytedance.crashtrigger.detector;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

import com.bytedance.crashtrigger.config.TriggerConfig;
import com.bytedance.crashtrigger.view.TriggerDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ShakeDetector {

    public static ChangeQuickRedirect changeRedirect;
    //重力感应器
    private SensorManager sensorManager;
    //震动器
    private Vibrator vibrator;
    private Sensor sensor;
    private Context context;
    /**
     * Before the first event this is 0, so the first span is the whole epoch time in ms. That
     * makes the computed value close to zero, and with a positive threshold the first event never
     * fires.
     */
    private long lastEventTime;
    private float lastX;
    private float lastY;
    private float lastZ;
    /**
     * start overwrites this with config.threshold before the listener is registered.
     */
    private int threshold = 66;

    /**
     * The class is initialized on the first getInstance call, so INSTANCE is created lazily, and
     * the JVM makes that creation thread-safe.
     */
    private static class Holder {
        private static final ShakeDetector INSTANCE = new ShakeDetector();
    }

    public static ShakeDetector getInstance() {
        // When PatchProxy reports the call as supported, its result replaces the shared instance.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeRedirect, true, 4469);
        if (result.isSupported) {
            return (ShakeDetector) result.result;
        }
        return Holder.INSTANCE;
    }

    private ShakeDetector() {
    }

    public void start(Context context, TriggerConfig config) {
        if (PatchProxy.proxy(new Object[]{context, config}, this, changeRedirect, false, 4470).isSupported) {
            return;
        }
        // Kept for the listener, which uses it to start the dialog long after start returns.
        this.context = context;
        threshold = config.threshold;
        //获取感应器服务
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        //获取震动器服务
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        //得到加速传感器
        if (sensorManager != null) {
            // If the sensor service or the accelerometer is missing, sensor stays null and no
            // listener is registered, so no shake is ever detected.
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        //注册手势监听器
        if (sensor != null) {
            // SENSOR_DELAY_GAME delivers samples often. The 30 ms gate in onSensorChanged drops
            // those that come closer together than that.
            sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    //定义感应器的监听接口
    private SensorEventListener sensorListener = new SensorEventListener() {
        public static ChangeQuickRedirect changeRedirect;

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (PatchProxy.proxy(new Object[]{event}, this, changeRedirect, false, 4471).isSupported) {
                return;
            }
            //获取当前时间
            long nowTime = System.currentTimeMillis();

            long span = nowTime - lastEventTime;
            // This gate also keeps span at 30 or more, so the division below never divides by
            // zero.
            if (span < 30) {
                return;
            }
            lastEventTime = nowTime;
            float x = event.values[0];// x轴方向的重力加速度，向右为正
            float y = event.values[1];// y轴方向的重力加速度，向前为正
            float z = event.values[2];// z轴方向的重力加速度，向上为正
            //计算得到加速度
            float deltaX = x - lastX;
            float deltaY = y - lastY;
            float deltaZ = z - lastZ;
            lastX = x;
            lastY = y;
            lastZ = z;
            // The Euclidean length of the change is divided by the elapsed milliseconds and scaled
            // by 100. Example: a delta of (3, 4, 0) over a span of 50 gives 5 / 50 * 100 = 10,
            // which is below the default threshold of 60.
            double velocity = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ)
                    / span
                    * 100;
            // No cooldown applies beyond the 30 ms gate, so continued shaking can start the dialog
            // on many events in a row.
            if (velocity >= threshold) {
                //手机震动
                vibrator.vibrate(200);
                Intent intent = new Intent(context, TriggerDialog.class);
                // NEW_TASK is required when context is not an Activity, because startActivity is
                // called from a non-activity context here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };
}
