/*
 * Creates a random UUID string on first request and keeps it as an install identifier, alongside
 * shared mutable references and flags that other code reads and writes directly as static fields.
 * getDeviceId is wrapped by the crash shield: once it reports this object as crashing, or a call
 * throws, the method returns null.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PROPERTY_TYPE")

package app.device

import android.hardware.SensorManager
import com.facebook.appevents.codeless.ViewIndexer
import com.facebook.appevents.codeless.ViewIndexingTrigger
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

object InstallIdentifier {
	@JvmField var sensorManager: SensorManager? = null
	@JvmField var deviceId: String? = null
	@JvmField val helper: ViewIndexingTrigger = ViewIndexingTrigger()

	@JvmField var store: ViewIndexer? = null
	@Volatile @JvmField var trackingEnabled = false


	@JvmStatic
	fun getDeviceId(): String?{
		if (CrashShieldHandler.isObjectCrashing(InstallIdentifier::class.java)) {
			return null
		}
		try {
			if (deviceId == null) {
				// The first call stores the new UUID, and later calls return that same string. It
				// lives only in this in-memory field, so a new process gets a new value unless
				// deviceId is assigned from outside.
				deviceId = UUID.randomUUID().toString()
			}
			return deviceId
		} catch (t: Throwable) {
			CrashShieldHandler.handleThrowable(t, InstallIdentifier::class.java)
			return null
		}
	}

	@JvmField val enabled = AtomicBoolean(true)
	@JvmField val pending = AtomicBoolean(false)
}
