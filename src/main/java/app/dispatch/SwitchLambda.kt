/*
 * Packs many unrelated zero-argument actions into one Function0 type. The caller fixes a payload
 * and an integer kind at construction, and each call to invoke switches on kind to pick the
 * action, cast the payload and compute the result. No state is kept between calls, so one instance
 * can be invoked repeatedly. Results range from Unit and null to strings, iterators, clients and
 * hash codes, so callers must cast the Any? they get back.
 */
package app.dispatch

import android.content.Context
import android.content.res.Resources
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseFragment
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.MabToolbar
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedAppBarLayout
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedToolbar
import app.form.ResourceCardView
import app.form.ResourceGroupView
import app.form.ThemeStyler
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.Flow
import app.location.LocationClientHolder
import timber.log.Timber

/**
 * Zero-argument function whose result is selected by [kind]; [payload] is the object it works on.
 */
class SwitchLambda(@JvmField val payload: Any, @JvmField val kind: Int) : Function0<Any?> {

  /**
   * Each kind casts payload to its own type, so a payload of the wrong type throws
   * ClassCastException. A kind with no branch here throws IllegalArgumentException.
   */
  override fun invoke(): Any? = when (kind) {
    // Returns an all-null array with the same length as the payload array of flows, so three flows
    // give an array of three nulls.
    4 -> arrayOfNulls<Any?>((payload as Array<Flow<*>>).size)
    5 -> run {
      val windowManager = (payload as View).context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
      // Falls back to 60 Hz when the window service or the display is unavailable.
      val refreshRate = windowManager?.defaultDisplay?.refreshRate ?: 60f
      // At 60 Hz one frame is 1000 / 60 ≈ 16.67 ms, and 90% of that is about 15.0, which toLong
      // truncates to 15.
      val frameTimeMillis = 1000f / refreshRate
      // 90% of one frame's duration
      (frameTimeMillis * 0.9f).toLong()
    }
    8 -> run {
      val context = (payload as LocationClientHolder).context
      com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(context)
    }
    9 -> run {
      // The pay resource opens only if the fragment reference is still alive and its activity has
      // a navigator; otherwise the result is null rather than Unit.
      val view = payload as ResourceGroupView
      (view.fragmentRef.get() as BaseFragment?)?.act?.navigator?.let { navigator ->
        navigator.openResource(view.payResource)
        Unit
      }
    }
    10 -> run {
      val view = payload as ResourceCardView
      // Nothing is opened when the card has no resource or the activity reference is gone, but the
      // result is always Unit.
      if (view.resource != null) {
        val whiteLabelMainActivity = view.app?.getActivityRef()?.get() as WhiteLabelMainActivity?
        whiteLabelMainActivity?.navigator?.openResourceWithRef(view.resource, WeakReference(view.root))
      }
      Unit
    }
    // Kinds 11 to 13 each build a ThemeStyler from the given view's own context.
    11 -> (payload as MabToolbar).let { ThemeStyler(it.context) }
    12 -> (payload as ThemedAppBarLayout).let { ThemeStyler(it.context) }
    13 -> (payload as ThemedToolbar).let { ThemeStyler(it.context) }
    14 -> (payload as Context).let {
      // The cast throws if the application object is not a WhiteLabelApplication.
      val c = it.applicationContext as WhiteLabelApplication
      c.objectHolder.configurationOrDefault.themeHolder
    }
    15 -> run {
      // Location counts as enabled for any mode other than off, while a missing application or a
      // missing setting leaves the result false.
      var isEnabled = false
      val whiteLabelApplication = (payload as android.support.v4.media.b_2).application as WhiteLabelApplication?
      if (whiteLabelApplication != null) {
        try {
          val locationMode = Settings.Secure.getInt(whiteLabelApplication.getContentResolver(), Settings.Secure.LOCATION_MODE)
          isEnabled = locationMode != Settings.Secure.LOCATION_MODE_OFF
        } catch (e: Settings.SettingNotFoundException) {
          Timber.w(e, "Could not find setting in isLocationEnabled")
        }
      }
      isEnabled
    }
    // Any failure to load the font is logged and yields null instead of propagating.
    16 -> try {
      androidx.core.content.res.ResourcesCompat.getFont((payload as K.CustomFont).context as Context, (payload as K.CustomFont).fontRes)
    } catch (e: Resources.NotFoundException) {
      Timber.e(e, "Could not load resource for custom_font")
      null
    } catch (e: Exception) {
      Timber.e(e, "General exception when loading custom_font")
      null
    }
    18 -> "Unable to add tags to " + (payload as String) + " tag group when `channelTagRegistrationEnabled` is true."
    19 -> "Creating channel with payload: " + payload
    // Kinds 20 and 21 each return a fresh iterator over the payload.
    20 -> (payload as Array<*>).iterator()
    21 -> (payload as Iterable<*>).iterator()
    // Summing the per-entry hashes makes the result independent of iteration order. Arrays are
    // hashed by content, so equal contents give equal hashes. An empty map gives 0, and a single
    // entry gives its key hash times 127, xor its value hash.
    27 -> run {
      var result = 0
      for (entry in (payload as Map<String, Any>)) {
        val elementHash = (entry.key.hashCode() * 127) xor when (val it = entry.value) {
          is Array<*> -> it.contentHashCode()
          is BooleanArray -> it.contentHashCode()
          is CharArray -> it.contentHashCode()
          is ByteArray -> it.contentHashCode()
          is ShortArray -> it.contentHashCode()
          is IntArray -> it.contentHashCode()
          is FloatArray -> it.contentHashCode()
          is LongArray -> it.contentHashCode()
          is DoubleArray -> it.contentHashCode()
          else -> it.hashCode()
        }
        result += elementHash
      }
      result
    }
    else -> throw IllegalArgumentException("No function for kind " + kind)
  }
}
