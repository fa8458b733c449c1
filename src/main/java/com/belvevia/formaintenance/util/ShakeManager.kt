/*
 * Detects phone shakes from the accelerometer and passes each one to a single callback set by the
 * caller. getInstance creates the manager once from the application context, and the constructor
 * registers a ShakeHelper at game rate. ShakeHelper turns the readings into a speed value and
 * compares it with a threshold. A shake goes through mShakeCallBack to whatever outShakeCallBack
 * holds at that moment.
 */
package com.belvevia.formaintenance.util

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener2
import android.hardware.SensorManager
import com.belvevia.formaintenance.module.common.kt.isPlat

/**
 * getInstance returns one shared instance that registers a single accelerometer listener.
 */
class ShakeManager private constructor(
    private val context: Context
) {

    companion object {
        private var instance: ShakeManager? = null

        @Synchronized
        fun getInstance(context: Context): ShakeManager {
            // The context passed on later calls is ignored once the instance exists, and storing
            // the application context keeps the shared instance from holding an activity.
            return instance ?: ShakeManager(context.applicationContext).also { instance = it }
        }
    }

    private var outShakeCallBack: ShakeCallBack? = null

    /**
     * 内联回调
     */
    private val mShakeCallBack = object : ShakeCallBack {
        override fun shake() {
                                    val currentView = context
            
                        if (outShakeCallBack != null) {
                outShakeCallBack!!.shake()
            }
        }
    }

    init {
        init()
    }


    private fun init() {
        val mSensorManager: SensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val accelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        // Runs only from the constructor, so the shared instance registers exactly one listener.
        mSensorManager.registerListener(
            ShakeHelper(mShakeCallBack),
            accelerometerSensor,
            SensorManager.SENSOR_DELAY_GAME
        )
    }

    /**
     * 设置摇一摇的事件
     */
    fun setOutShakeCallBack(shakeCallBack: ShakeCallBack) {
        // Replaces any earlier callback; only the latest one receives shakes.
        this.outShakeCallBack = shakeCallBack
    }

    /**
     * 摇一摇接口回调
     */
    interface ShakeCallBack {
        fun shake()
    }

    class ShakeHelper(private val mShakeCallBack: ShakeCallBack) : SensorEventListener2 {

        /**
         * 上次检测时间
         */
        private var mLastTime: Long = 0
        /**
         * 上次加速度传感器的三个方向值
         */
        private var mLastX = 0f
        private var mLastY = 0f
        private var mLastZ = 0f

        /**
         * 敏感度
         */
        private var mSpeed = 14000

        /**
         * 每n毫秒检测一次
         */
        private val mInterval = 100

        init {
            // The threshold drops from 14000 to 300 when isPlat() is true, so much smaller
            // movements count as shakes.
            if(isPlat()){
                mSpeed = 3 * 100
            }
        }

        override fun onSensorChanged(event: SensorEvent) {
            var values = event.values
            val currentTime = System.currentTimeMillis()

            val gabOfTime = currentTime - mLastTime

            // Samples within 100 ms of the last accepted one are dropped without updating the
            // stored axis values. The first sample only seeds the stored axis values.
            if (gabOfTime < mInterval) return
            val isFirstSample = mLastTime == 0L
            // 更新检测时间
            mLastTime = currentTime

            val x = values[0]
            val y = values[1]
            val z = values[2]


            // Speed is the length of this change vector divided by the fixed 100 and multiplied by
            // 10000, which is the length times 100, whatever the real time gap was; a change of
            // (3, 4, 0) has length 5 and gives speed 500, which passes 300 but not 14000, because
            // 14000 needs a length of at least 140.
            val deltaX = x - mLastX
            val deltaY = y - mLastY
            val deltaZ = z - mLastZ

            // Stored for every accepted sample, including those under the threshold, so each
            // comparison uses the previous accepted reading.
            mLastX = x
            mLastY = y
            mLastZ = z

            // 计算
            val speed = Math.sqrt(
                ((deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ).toString() + "").toDouble()
            ) / mInterval * 10000

            // 回调
            if (!isFirstSample && speed >= mSpeed) {
                // Fires for every accepted sample at or above the threshold, so at most once per
                // 100 ms.
                mShakeCallBack.shake()
            }
        }

        /**
         * Accuracy changes and flush completions do not affect detection.
         */
        override fun onAccuracyChanged(
            sensor: Sensor,
            accuracy: Int
        ) {

        }

        override fun onFlushCompleted(sensor: Sensor) {

        }
    }
}
