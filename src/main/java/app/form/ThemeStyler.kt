/*
 * Applies theme colors, text and fonts from the app's configuration to Buttons and TextViews.
 * readAttributes first pulls color keys and resource ids for text, hint, content description and
 * font family out of an AttributeSet into mutable fields. The apply methods then resolve those
 * keys against the palette from getTheme, which is loaded on first use and kept afterwards.
 * Buttons fall back to the theme's button colors when no key is set, and disabled views have
 * nonzero colors given alpha 96.
 */
package app.form

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.listeners.ThemeAttributes
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.MabRelativeLayout
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedBorderCardView
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeColorPalette
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils
import java.lang.ref.WeakReference
import timber.log.Timber
import com.vallera.podifi.android.client.whitelabel.lib.R

class ThemeStyler(context: Context) {

	/**
	 * Held weakly; once the context is collected, readAttributes reads nothing and the button
	 * fallback colors are skipped.
	 */
	val contextRef = WeakReference<Context?>(context)

	var backgroundColorKey: String? = null
	var textColorKey: String? = null

	var textRes: Int? = null
	var hintRes: Int? = null
	var contentDescRes: Int? = null
	var fontFamilyRes: Int? = null

	/**
	 * lazy resolves the palette on the first getTheme call and returns the same instance after
	 * that.
	 */
	val themeLazy = lazy {
		(context.applicationContext as WhiteLabelApplication).objectHolder.configurationOrDefault.themeHolder
	}

	fun applyButtonStyle(view: Button) {

		view.clipToOutline = true

		val backgroundColorKey = this.backgroundColorKey
		if (backgroundColorKey != null) {
			// Passing null as the default means an unresolved key leaves the button's current
			// background and only logs.
			applyBackground(view, null)

			// A disabled button passes its color to androidx.core.graphics.ColorUtils.d with 96, the same value used for
			// disabled text. A color of 0 is left as is.
			if (!view.isEnabled) {
				val mod = (view.background as? ColorDrawable)?.color

				if (mod != null) {
					view.setBackgroundColor(if (mod != 0) androidx.core.graphics.ColorUtils.setAlphaComponent(mod, 96) else mod)
				}
			}

		} else {
			// Without a background key, the button takes the theme's button color, with alpha 96
			// when the button is disabled and the color is nonzero.
			contextRef.get()?.run {
				val theme = (applicationContext as WhiteLabelApplication).objectHolder.configurationOrDefault.themeHolder
				val color = theme.getColor(ThemeAttr.button)

				view.setBackgroundColor(if (!view.isEnabled && color != 0) androidx.core.graphics.ColorUtils.setAlphaComponent(color, 96) else color)
			}

		}

		val textColorKey = this.textColorKey
		if (textColorKey != null) {
			// A key that resolves gives the text color, faded when the button is disabled. An
			// unknown key leaves the current text color and logs.
			val c = getTheme().findColorByKey(textColorKey)

			if (c != null) {
				view.setTextColor(if (!view.isEnabled && c != 0) androidx.core.graphics.ColorUtils.setAlphaComponent(c, 96) else c)
			} else {
				Timber.d("Could not apply text color mapping %s as it is null", textColorKey)
			}
		} else {
			contextRef.get()?.run {
				val theme = (applicationContext as WhiteLabelApplication).objectHolder.configurationOrDefault.themeHolder
				val color = theme.getColor(ThemeAttr.buttonText)

				view.setTextColor(if (!view.isEnabled && color != 0) androidx.core.graphics.ColorUtils.setAlphaComponent(color, 96) else color)
			}
		}

		// This must run after the color steps, because it copies the current ColorDrawable color
		// into a shape with 5dp corners. A background of any other kind leaves the shape's fill
		// unset here.
		val rounded = UiUtils.createCornerShape(UiUtils.dpToPixels(5f, view.context))
		(view.background as? ColorDrawable)?.color?.let {
			rounded.setFillColor(ColorStateList.valueOf(it))
		}
		view.background = rounded

		applyText(view)
		applyFont(view)

		(view.parent as? ThemedBorderCardView)?.let {
			view.setBackgroundColor(androidx.core.content.ContextCompat.getColor(view.context, R.color.white))
			view.setTextColor((view.context.applicationContext as WhiteLabelApplication).objectHolder.configurationOrDefault.themeHolder.getColor(ThemeAttr.button))
		}

		(view.parent as? MabRelativeLayout)?.let {
			view.setBackgroundColor(androidx.core.content.ContextCompat.getColor(view.context, R.color.white))
			view.setTextColor((view.context.applicationContext as WhiteLabelApplication).objectHolder.configurationOrDefault.themeHolder.getColor(ThemeAttr.button))
		}
	}

	fun applyTextStyle(view: TextView) {
		applyBackground(view, null)

		// When the key yields no color, a disabled view keeps its own color list with alpha 96 for
		// every state, and an enabled view keeps it unchanged.
		val color = getTheme().findColorByKey(textColorKey)
		if (color != null) {
			view.setTextColor(if (!view.isEnabled && color != 0) androidx.core.graphics.ColorUtils.setAlphaComponent(color, 96) else color)
		} else if (!view.isEnabled) {
			view.setTextColor(view.textColors.withAlpha(96))
		}
		applyText(view)
		applyFont(view)
	}

	fun applyFont(view: TextView) {
		// An explicit fontFamily resource wins. Otherwise the typeface member of K.CustomFont is
		// cast to Lazy and its value to Typeface; a null value leaves the view's typeface as it
		// is.
		fontFamilyRes?.let {
			view.typeface = androidx.core.content.res.ResourcesCompat.getFont(view.context, it)
		} ?: run {
			val fontLoader by lazy {
				K.CustomFont(view.context, null)
			}

			((fontLoader.typeface as Lazy<*>).value as Typeface?)?.let {
				view.typeface = it
			}
		}
	}

	fun applyText(view: TextView) {
		// The text resource only fills a view whose text is still blank
		if (textRes != null && AppUtils.isSequenceBlank(view.text)) {
			view.text = getTheme().getStringResource(textRes!!)
		}
		if (hintRes != null) {
			// Unlike the text, the hint resource replaces any hint already set.
			view.hint = getTheme().getStringResource(hintRes!!)
		}
	}

	fun applyBackground(view: View, defaultColor: Int?) {
		val color = getTheme().findColorByKey(backgroundColorKey)
		if (color != null) {
			view.setBackgroundColor(color)
		} else if (defaultColor != null) {
			view.setBackgroundColor(defaultColor)
		} else {
			Timber.d("Background and default color null")
		}
	}

	fun readAttributes(attributeSet: AttributeSet?) {

		// This is null when the context is gone, which makes both loops run zero times.
		val styleTypedArray =
			contextRef.get()?.obtainStyledAttributes(attributeSet, ThemeAttributes.tabAttrs)

		val styCount: Int = styleTypedArray?.indexCount ?: 0

		// Index 0 holds the background color key, index 1 the text color key
		for (i in 0 until styCount) {
			// getIndex gives the attribute's position in tabAttrs, and indexCount counts only the
			// attributes present in the set.
			val attr = styleTypedArray?.getIndex(i)

			when (attr) {
				0 -> {
					backgroundColorKey = styleTypedArray!!.getString(attr)
					Timber.d("Background color mapping value: %s", backgroundColorKey)
				}
				1 -> {
					textColorKey = styleTypedArray!!.getString(attr)
					Timber.d("Text color mapping value: %s", textColorKey)
				}
			}
		}

		styleTypedArray?.recycle()

		// getIndex again returns positions in this array: 0 is text, 1 is hint, 2 is
		// contentDescription and 3 is fontFamily.
		val textAttrs = intArrayOf(
			android.R.attr.text, android.R.attr.hint, android.R.attr.contentDescription,
			android.R.attr.fontFamily
		)
		val textAttributes = contextRef.get()?.obtainStyledAttributes(attributeSet, textAttrs)

		val attrCount = textAttributes?.indexCount ?: 0
		for (i in 0 until attrCount) {
			val attr = textAttributes?.getIndex(i)

			when (attr) {
				0 -> {
					// getResourceId returns the default for a value that is not a resource
					// reference. So android:text="@string/title" sets textRes, while literal text
					// leaves it null.
					val res = textAttributes!!.getResourceId(attr, Int.MIN_VALUE)
					if (res > Int.MIN_VALUE) {
						textRes = res
					}
				}
				1 -> {
					val res = textAttributes!!.getResourceId(attr, Int.MIN_VALUE)
					if (res > Int.MIN_VALUE) {
						hintRes = res
					}
				}
				2 -> {
					val res = textAttributes!!.getResourceId(attr, Int.MIN_VALUE)
					if (res > Int.MIN_VALUE) {
						contentDescRes = res
					}
				}
				3 -> {
					val res = textAttributes!!.getResourceId(attr, Int.MIN_VALUE)
					if (res > Int.MIN_VALUE) {
						fontFamilyRes = res
					}
				}
			}
		}

		// Each TypedArray is recycled once its loop has finished reading it.
		textAttributes?.recycle()
	}

	fun getThemeColor(color: ThemeAttr): Int {
		return getTheme().getColor(color)
	}

	fun getTheme(): ThemeColorPalette = themeLazy.value
}
