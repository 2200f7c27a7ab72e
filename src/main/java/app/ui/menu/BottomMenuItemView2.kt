/*
 * Abstract base for bottom-menu entries. It turns the menu item type of mabMenuItemResource into a
 * selected icon, an unselected icon and a title. The icons are tinted with the theme colours
 * bottomMenuTextSelected and bottomMenuText. Every getter looks up the resource again on each read
 * and returns a new result, so mabMenuItemResource must be set before any getter is read.
 * Otherwise the lateinit access throws UninitializedPropertyAccessException. Types not listed give
 * null icons and an empty title.
 */
package app.ui.menu

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.model.MabMenuItemType
import com.vallera.podifi.android.client.whitelabel.lib.model.MabResource
import com.vallera.podifi.android.client.whitelabel.lib.utils.AccessibilityHelper
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr

/**
 * Passes all three constructor arguments unchanged to BottomMenuItemView.
 */
abstract class BottomMenuItemView2 constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : BottomMenuItemView(context, attrs, defStyleAttr) {

    /**
     * Every instance reports -1, whatever id is set through setId or XML, so code that looks this
     * view up by id will not find it.
     */
    override fun getId() : Int{
        return -1
    }

    /**
     * Set from outside; nothing in this class reads it.
     */
    lateinit var accessibilityHelper: AccessibilityHelper
    lateinit var mabMenuItemResource: MabResource

    /**
     * For example, DREAMBOARD maps to the same drawable id in both icon getters, and so does
     * LOGOUT. For those two types, the selected and unselected icons differ only in tint colour.
     */
    val selectedImage: Drawable?
        get() {
            val resId: Drawable? = when (mabMenuItemResource.getMenuItemType()) {
                MabMenuItemType.DREAM -> androidx.core.content.ContextCompat.getDrawable(this.context, 2131230995)
                MabMenuItemType.DREAMBOARD -> androidx.core.content.ContextCompat.getDrawable(this.context, 2131231000)
                MabMenuItemType.GET_STARTED -> androidx.core.content.ContextCompat.getDrawable(this.context, 2131230993)
                MabMenuItemType.HOME -> androidx.core.content.ContextCompat.getDrawable(this.context, 2131231003)
                MabMenuItemType.MYAPPROVALS ->  androidx.core.content.ContextCompat.getDrawable(this.context, 2131230999)
                MabMenuItemType.MYTEAM -> androidx.core.content.ContextCompat.getDrawable(this.context, 2131231017)
                MabMenuItemType.LOGOUT -> androidx.core.content.ContextCompat.getDrawable(this.context, 2131231001)
                MabMenuItemType.ACCOUNT -> androidx.core.content.ContextCompat.getDrawable(this.context, 2131230997)
                else -> null
            }
            // The theme colour is fetched, and the tint applied, only when a drawable was found.
            resId?.let {
                val wlApplication = context.applicationContext as WhiteLabelApplication
                it.setTint(wlApplication.objectHolder.configurationOrDefault
                    .themeHolder.getColor(ThemeAttr.bottomMenuTextSelected))
            }
            return resId
        }

    /**
     * Uses the same type mapping as selectedImage, except for the ids noted there, and is tinted
     * with bottomMenuText instead of the selected colour.
     */
    val unselectedImage: Drawable?
        get() {
            val resId: Drawable? = when (mabMenuItemResource.getMenuItemType()) {
                MabMenuItemType.DREAM -> androidx.core.content.ContextCompat.getDrawable(this.context, 2131230994)
                MabMenuItemType.DREAMBOARD -> androidx.core.content.ContextCompat.getDrawable(this.context, 2131231000)
                MabMenuItemType.GET_STARTED -> androidx.core.content.ContextCompat.getDrawable(this.context, 2131230992)
                MabMenuItemType.HOME -> androidx.core.content.ContextCompat.getDrawable(this.context, 2131231002)
                MabMenuItemType.MYAPPROVALS ->  androidx.core.content.ContextCompat.getDrawable(this.context, 2131230998)
                MabMenuItemType.MYTEAM -> androidx.core.content.ContextCompat.getDrawable(this.context, 2131230991)
                MabMenuItemType.LOGOUT -> androidx.core.content.ContextCompat.getDrawable(this.context, 2131231001)
                MabMenuItemType.ACCOUNT -> androidx.core.content.ContextCompat.getDrawable(this.context, 2131230996)
                else -> null
            }
            resId?.let {
                val wlApplication = context.applicationContext as WhiteLabelApplication
                it.setTint(wlApplication.objectHolder.configurationOrDefault
                    .themeHolder.getColor(ThemeAttr.bottomMenuText))
            }
            return resId
        }

    /**
     * Strings are resolved through AppUtils.getThemeString. An unlisted menu type gives an empty
     * title rather than null, so callers can use the String directly.
     */
    val title: String
        get() {
            return when (mabMenuItemResource.getMenuItemType()) {
                MabMenuItemType.HOME -> AppUtils.getThemeString(context, 2131952041)
                MabMenuItemType.MYTEAM ->  AppUtils.getThemeString(context, 2131952034)
                MabMenuItemType.MYAPPROVALS -> AppUtils.getThemeString(context, 2131952038)
                MabMenuItemType.DREAM ->  AppUtils.getThemeString(context, 2131952036)
                MabMenuItemType.DREAMBOARD ->  AppUtils.getThemeString(context, 2131952039)
                MabMenuItemType.GET_STARTED ->  AppUtils.getThemeString(context, 2131952035)
                MabMenuItemType.LOGOUT -> AppUtils.getThemeString(context, 2131952040)
                MabMenuItemType.ACCOUNT -> AppUtils.getThemeString(context, 2131952037)
                else -> ""
            }
        }

    companion object {
        const val NO_SELECTION = 0
    }
}
