/*
 * Tells whether the phone is moving by comparing each accelerometer reading with the one before
 * it, and calls OnStaticListener once the device has stayed still long enough. startListening
 * resets the state, arms a pending callback and registers for sensor events on the given Handler's
 * thread. onSensorChanged moves motionState between unread, still and moving, and fires onStatic
 * at most once per armed period. stopListening unregisters the listener and disarms the callback,
 * and isMotionStable reports whether the last sample counted as still.
 */
package com.ss.android.ex.business.scan

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import kotlin.math.sqrt

/**
 * Description: 判断手机是否在晃动，用加速度传感器
 */
class MotionDetector(context: Context) : SensorEventListener {

    ///////////////////////////////////////////////////////////////////////////
    // 接口定义
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 监听设备静止
     */
    fun interface OnStaticListener {
        fun onStatic()
    }

    ///////////////////////////////////////////////////////////////////////////
    // 成员变量
    ///////////////////////////////////////////////////////////////////////////
    private val sensorManager: SensorManager
    private val accelerometer: Sensor?

    /**
     * 记录上一次的加速度数据
     */
    private var lastX = 0
    private var lastY = 0
    private var lastZ = 0

    /**
     * 记录设备开始静止的时间
     */
    private var stillStartTime: Long = 0

    /**
     * 等待回调中，外部监听到静止后将此值改false，会从外部打开
     */
    private var callbackPending = false

    /**
     * 设备运动状态，枚举值有以下几种：
     * 0：未开始读取传感器
     * 1：静止
     * 2：移动
     */
    private var motionState = 0
    private var listener: OnStaticListener? = null

    ///////////////////////////////////////////////////////////////////////////
    // 初始化
    ///////////////////////////////////////////////////////////////////////////

    fun setListener(listener: OnStaticListener?) {
        this.listener = listener
    }

    ///////////////////////////////////////////////////////////////////////////
    // 传感器线程回调
    ///////////////////////////////////////////////////////////////////////////
    override fun onSensorChanged(event: SensorEvent) {
        // Only accelerometer events are handled; events with no sensor are dropped.
        if (event.sensor == null) return
        val sensor = event.sensor
        if (sensor.type == Sensor.TYPE_ACCELEROMETER) {
            //当前设备的记录数据
            val x = event.values[0].toInt()
            val y = event.values[1].toInt()
            val z = event.values[2].toInt()
            val nowTime = System.currentTimeMillis()

            when (motionState) {
                0 -> {
                    // The first sample after a reset only starts the still timer, because lastX,
                    // lastY and lastZ are the zeros from resetState rather than a real reading.
                    stillStartTime = nowTime
                    motionState = 1
                }
                else -> {
                    val disX = Math.abs(lastX - x)
                    val disY = Math.abs(lastY - y)
                    val disZ = Math.abs(lastZ - z)
                    val dis = sqrt((disX * disX + disY * disY + disZ * disZ).toDouble())
                    if (dis >= THRESHOLD) {
                        motionState = 2
                    } else {
                        // When the state goes from moving to still, the timer restarts and the
                        // callback is armed again.
                        if (motionState == 2) {
                            //从移动转到静止
                            stillStartTime = nowTime
                            callbackPending = true
                        }
                        // Example: still since t=1000, a sample at t=1300 gives 300 > 250, so
                        // onStatic fires once. Later still samples skip this step until motion
                        // re-arms the flag.
                        if (nowTime - stillStartTime > STATIC_DELAY && callbackPending) {
                            // With no listener set, callbackPending stays true, so the callback
                            // fires on a later still sample after a listener is attached.
                            listener?.let {
                                callbackPending = false
                                it.onStatic()
                            }
                        }
                        motionState = 1
                    }
                }
            }
            //重置数据
            lastX = x
            lastY = y
            lastZ = z
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

    ///////////////////////////////////////////////////////////////////////////
    // 外部接口
    ///////////////////////////////////////////////////////////////////////////
    /**
     * 打开监听器
     */
    fun startListening(handler: Handler?) {
        resetState()
        // This arms the callback so that the first 250 ms of stillness after starting fires
        // onStatic, even without prior motion.
        callbackPending = true
        if (accelerometer != null) {
            // Without an accelerometer nothing registers, so motionState stays 0 and
            // isMotionStable stays false.
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI, handler)
        }
    }

    /**
     * 关闭监听器
     */
    fun stopListening() {
        if (accelerometer != null) {
            sensorManager.unregisterListener(this, accelerometer)
        }
        callbackPending = false
    }

    private fun resetState() {
        motionState = 0
        lastX = 0
        lastY = 0
        lastZ = 0
    }

    /**
     * This is true only after at least one sample has arrived and the last sample was below
     * THRESHOLD.
     */
    val isMotionStable: Boolean
        get() = motionState == 1

    companion object {
        /**
         * 静止的判断值，经验值
         */
        private const val THRESHOLD = 1.4f

        /**
         * 认定静止的时间阈值
         */
        private const val STATIC_DELAY = 250L
    }

    init {
        val sensorService = context.getSystemService(Context.SENSOR_SERVICE)
        sensorManager = sensorService as SensorManager
        // This is null on devices without an accelerometer; start and stop then only change the
        // flags.
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    }
}
