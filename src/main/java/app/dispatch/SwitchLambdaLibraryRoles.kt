// SwitchLambdaLibraryRoles: the roles that R8 merged into SwitchLambda and that only reach private or internal
// library members, which nothing in the app creates. Moved here verbatim from that file, in their order;
// left out of the build (excluded-sources.txt): they can't compile against the served libraries.
private class SwitchLambdaLibraryRoles {
import android.database.sqlite.SQLiteOpenHelper
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Build

import app.dispatch.M_2
import d9.P_2
import d9.a0_2
import d9.t0_2
import d9.u0_2
import d9.x0_2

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

    1 -> androidx.lifecycle.Q_2.d(payload as c0_2)
    2 -> run {
      val statement = payload as k.d_2
      val sql = statement.r()
      val database = statement.d as A0.y_2
      database.a()
      database.b()
      database.g().b0().x(sql)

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

      // Write-ahead logging is set the same way on both branches.
      helper.setWriteAheadLoggingEnabled(openHelper.r)
      helper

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

    7 -> {
      val callable = (payload as h3.q_2).b()
      callable.parameters.filter { parameter ->
          (parameter as a0_2).k == a9.l_2.VALUE

          Wa.c_2.a.k(e, "Could not find setting in isLocationEnabled")
        }
      }

    22 -> x0_2.a((payload as d9.I_2).a())
    23 -> d9.L_2(payload as d9.M_2)
    24 -> d9.N_2(payload as d9.O_2)
    25 -> P_2(payload as d9.Q_2)
    26 -> {
      val upperBounds = (payload as u0_2).d.upperBounds
      upperBounds.map { t0_2(it, null) }
    }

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

}
