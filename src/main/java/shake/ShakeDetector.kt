/*
 * Calls the listener's onShake whenever one accelerometer reading's total acceleration exceeds 2.3
 * g. Both callbacks first ask CrashShield whether this object is marked as crashing, and
 * onSensorChanged passes any throwable to it.
 */
package shake

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import crash.CrashShield

class ShakeDetector : SensorEventListener {

    var listener: ShakeListener? = null

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        if (CrashShield.isObjectCrashing(this)) return
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (CrashShield.isObjectCrashing(this)) return
        try {
            // With no listener set, readings are dropped before any math is done.
            val shakeListener = listener ?: return
            val values = event.values
            val gX = (values[0] / SensorManager.GRAVITY_EARTH).toDouble()
            val gY = (values[1] / SensorManager.GRAVITY_EARTH).toDouble()
            val gZ = (values[2] / SensorManager.GRAVITY_EARTH).toDouble()
            // Total acceleration in units of g
            if (Math.sqrt(gZ * gZ + (gY * gY + gX * gX)) > 2.3) {
                shakeListener.onShake()
            }
        } catch (e: Throwable) {
            CrashShield.handleThrowable(this, e)
        }
    }
}
