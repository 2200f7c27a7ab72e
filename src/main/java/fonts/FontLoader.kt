package fonts

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import timber.log.Timber

/**
 * Loads the app's custom font (the font resource named custom_font) once, on first use of
 * [typefaceSource]. Without that resource, or when it fails to load, the typeface is null and
 * text keeps the default font.
 */
class FontLoader(context: Context) {

    private val context: Context = context.applicationContext ?: context

    @JvmField
    val typefaceSource: Lazy<Typeface?> = lazy { loadTypeface() }

    private fun loadTypeface(): Typeface? {
        val fontRes = context.resources.getIdentifier("custom_font", "font", context.packageName)
        if (fontRes == 0) {
            return null
        }
        return try {
            ResourcesCompat.getFont(context, fontRes)
        } catch (e: Resources.NotFoundException) {
            Timber.e(e, "Could not load resource for custom_font")
            null
        } catch (e: Exception) {
            Timber.e(e, "General exception when loading custom_font")
            null
        }
    }
}
