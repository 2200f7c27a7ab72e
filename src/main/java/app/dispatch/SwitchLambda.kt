package app.dispatch

import U7.p_2
import android.content.Context
import android.content.res.Resources
import android.database.sqlite.SQLiteOpenHelper
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.c0_2
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseFragment
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.MabToolbar
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedAppBarLayout
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedToolbar
import app.dispatch.M_2
import d9.P_2
import d9.a0_2
import d9.t0_2
import d9.u0_2
import d9.x0_2
import app.form.ResourceCardView
import app.form.ResourceGroupView
import app.form.ThemeStyler
import java.io.File
import java.lang.ref.WeakReference
import kotlin.math.cos
import kotlin.math.sin
import kotlinx.coroutines.flow.Flow
import app.location.LocationClientHolder
import timber.log.Timber

/**
 * Zero-argument function whose result is selected by [kind]; [payload] is the object it works on.
 */
class SwitchLambda(@JvmField val payload: Any, @JvmField val kind: Int) : Function0<Any?> {

  /**
   * Each kind casts payload to its own type, so a payload of the wrong type throws
   * ClassCastException. Any kind above 28 falls to the last branch.
   */
  override fun invoke(): Any? = when (kind) {
    0 ->
      ((payload as M_2).a.invoke() as File).also { file ->
            val absolutePath = file.absolutePath
            // The check and the add share one lock, so two stores can never register the same
            // path. A duplicate path throws IllegalStateException.
            synchronized(M_2.k) {
              val activeFiles: MutableSet<String> = M_2.j
              check(!activeFiles.contains(absolutePath)) {
                "There are multiple DataStores active for the same file: " + (file) +
                    ". You should either maintain your DataStore as a singleton or confirm that there is no two DataStore's active on the same file (by confirming that the scope is cancelled)."
              }
              activeFiles.add(absolutePath)
            }
            Unit
          }
    1 -> androidx.lifecycle.Q_2.d(payload as c0_2)
    2 -> run {
      val statement = payload as k.d_2
      val sql = statement.r()
      val database = statement.d as A0.y_2
      database.a()
      database.b()
      database.g().b0().x(sql)
    }
    3 -> run {
      val openHelper = payload as G0.g_2
      val helper: SQLiteOpenHelper
      // The no-backup directory is used only when e is set and n is true. Otherwise e is passed
      // through unchanged.
      if (Build.VERSION.SDK_INT >= 23 && openHelper.e != null && openHelper.n) {
        // keep the database in the no-backup directory
        val file = File(openHelper.d.noBackupFilesDir, openHelper.e)
        helper = G0.f_2(openHelper.d, file.absolutePath, androidx.activity.result.k_2(null, 18), openHelper.k, openHelper.p)
      } else {
        helper = G0.f_2(openHelper.d, openHelper.e, androidx.activity.result.k_2(null, 18), openHelper.k, openHelper.p)
      }
      // Write-ahead logging is set the same way on both branches.
      helper.setWriteAheadLoggingEnabled(openHelper.r)
      helper
    }
    4 -> arrayOfNulls<Y0.c_2>((payload as Array<Flow<*>>).size)
    5 -> run {
      val windowManager = (payload as View).context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
      // Without a window manager this assumes 60 Hz. At 60 Hz a frame is 16.67 ms and 90% of it is
      // 15 ms. At 120 Hz, 7.5 truncates to 7 ms.
      val refreshRate = windowManager?.defaultDisplay?.refreshRate ?: 60f
      val frameTimeMillis = 1000f / refreshRate
      // 90% of one frame's duration
      (frameTimeMillis * 0.9f).toLong()
    }
    6 -> run {
      val brush = payload as K2.c_2
      val gradientOrientation = Math.toRadians(brush.o.toDouble()).toFloat()
      // The colour a appears at both ends and l in the middle. Null positions spread the three
      // colours evenly.
      val colors = intArrayOf(brush.a, brush.l, brush.a)
      // (dx, dy) has length g at o degrees. With y pointing down, o = 90 gives (0, g), a gradient
      // running straight down.
      val dx = cos(gradientOrientation) * brush.g
      val dy = sin(gradientOrientation) * brush.g
      // CLAMP repeats the end colour a beyond the vector.
      LinearGradient(0f, 0f, dx, dy, colors, null, Shader.TileMode.CLAMP)
    }
    7 -> {
      val callable = (payload as h3.q_2).b()
      callable.parameters.filter { parameter ->
          (parameter as a0_2).k == a9.l_2.VALUE
        }
    }
    8 -> run {
      val context = (payload as LocationClientHolder).context
      com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(context)
    }
    9 -> run {
      // Nothing opens if the fragment has been collected or has no navigator.
      val view = payload as ResourceGroupView
      (view.fragmentRef.get() as BaseFragment?)?.act?.navigator?.let { navigator ->
        navigator.openResource(view.payResource)
        Unit
      }
    }
    10 -> run {
      val view = payload as ResourceCardView
      // Without a resource, or with no live activity, nothing is opened.
      if (view.resource != null) {
        val whiteLabelMainActivity = view.app?.getActivityRef()?.get() as WhiteLabelMainActivity?
        whiteLabelMainActivity?.navigator?.openResourceWithRef(view.resource, WeakReference(view.root))
      }
      Unit
    }
    11 -> (payload as MabToolbar).let { ThemeStyler(it.context) }
    12 -> (payload as ThemedAppBarLayout).let { ThemeStyler(it.context) }
    13 -> (payload as ThemedToolbar).let { ThemeStyler(it.context) }
    14 -> (payload as Context).let {
      val c = it.applicationContext as WhiteLabelApplication
      c.objectHolder.configurationOrDefault.themeHolder
    }
    15 -> run {
      // This stays false when the application is null or the setting is missing.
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
    // Font failures are logged and give null instead of propagating.
    16 -> try {
      androidx.core.content.res.ResourcesCompat.getFont((payload as K.c_2).k as Context, (payload as K.c_2).e)
    } catch (e: Resources.NotFoundException) {
      Timber.e(e, "Could not load resource for custom_font")
      null
    } catch (e: Exception) {
      Timber.e(e, "General exception when loading custom_font")
      null
    }
    17 -> (payload as p_2).i.c()
    18 -> "Unable to add tags to " + (payload as String) + " tag group when `channelTagRegistrationEnabled` is true."
    19 -> "Creating channel with payload: " + (payload as U7.Q_2)
    20 -> (payload as Array<*>).iterator()
    21 -> (payload as Iterable<*>).iterator()
    22 -> x0_2.a((payload as d9.I_2).a())
    23 -> d9.L_2(payload as d9.M_2)
    24 -> d9.N_2(payload as d9.O_2)
    25 -> P_2(payload as d9.Q_2)
    26 -> {
      val upperBounds = (payload as u0_2).d.upperBounds
      upperBounds.map { t0_2(it, null) }
    }
    27 -> run {
      var result = 0
      for (entry in (payload as Map<String, Any>)) {
        // Each entry hashes as (127 × key hash) XOR value hash, with arrays hashed by content. The
        // sum does not depend on entry order and wraps on overflow.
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
    28 -> ((payload as j9.B_2).R(g9.q_2.i) as m9.A_2).r
    else -> run {
      val builtins = payload as i9.k_2
      val initializer = builtins.f
          ?: throw AssertionError("JvmBuiltins instance has not been initialized properly")
      val settings = initializer.invoke() as i9.i_2
      // Clearing f makes the initializer run at most once. A second call throws AssertionError.
      builtins.f = null
      settings
    }
  }
}
