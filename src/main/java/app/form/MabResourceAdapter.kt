/*
 * A RecyclerView adapter that draws each MabResource as a themed row: a title and icon chosen by
 * its get-started item type, a chevron, and a background in the theme's button colour.
 * onCreateViewHolder always builds a ResourceViewHolder from one layout and passes it fragmentRef
 * and showBackground. onBindViewHolder reads the theme from the application on every bind and
 * fills the row. It also installs a touch listener that the holder builds for that resource.
 * onViewRecycled removes the listener, so a reused row never keeps the previous item's handler.
 * items is read directly and never changed here.
 */
package app.form

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.model.GetStartedItemType
import com.vallera.podifi.android.client.whitelabel.lib.model.IconType
import com.vallera.podifi.android.client.whitelabel.lib.model.MabResource
import com.vallera.podifi.android.client.whitelabel.lib.utils.AccessibilityHelper
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils
import java.lang.ref.WeakReference
import androidx.recyclerview.widget.RecyclerView.ViewHolder

/**
 * T has no bound. The fragment is held only through a WeakReference that is passed to the view
 * holders.
 */
class MabResourceAdapter<T>(@JvmField val items: List<MabResource>, private val fragmentRef: WeakReference<T>, private val showBackground: Boolean) : androidx.recyclerview.widget.RecyclerView.Adapter<ViewHolder>() {

    /**
     * viewType is ignored, because every row uses the same layout and holder type.
     */
    override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): ResourceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131558545, parent, false)
        return ResourceViewHolder(view, fragmentRef, showBackground)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // This cast always holds, because onCreateViewHolder only ever creates ResourceViewHolder
        // instances.
        val viewHolder = holder as ResourceViewHolder
        val mabResource = items[position]
        val whiteLabelApplication: WhiteLabelApplication = viewHolder.itemView.context.applicationContext as WhiteLabelApplication
        val themeHolder = whiteLabelApplication.objectHolder.configurationOrDefault.themeHolder
        // The buttonText colour is used for the title, the icon and the chevron, because they all
        // sit on the button-coloured background set below.
        val iconColor : Int = themeHolder.getColor(ThemeAttr.buttonText)

        val wlApplication: WhiteLabelApplication = viewHolder.itemView.context.applicationContext as WhiteLabelApplication
        val themeHolder1 = wlApplication.objectHolder.configurationOrDefault.themeHolder
        val backgroundColor = themeHolder1.getColor(ThemeAttr.button)
        viewHolder.titleView.setTextColor(iconColor)
        // Other item types clear the title here and get no icon.
        val drawable : Drawable? = when(mabResource.getGetStartedItemType()){
            GetStartedItemType.BOOK -> {
                viewHolder.titleView.text = AppUtils.getThemeString(viewHolder.itemView.context, 2131952023)
                androidx.appcompat.content.res.AppCompatResources.getDrawable(viewHolder.itemView.context, 2131230980)
            }
            GetStartedItemType.COLLECTION -> {
                viewHolder.titleView.text = AppUtils.getThemeString(viewHolder.itemView.context, 2131952028)
                // COLLECTION items with an unlisted icon fall back to the same id as CHECK_ICON.
                when(mabResource.getIcon()){
                    IconType.CHECK_ICON -> androidx.appcompat.content.res.AppCompatResources.getDrawable(viewHolder.itemView.context, 2131230987)
                    IconType.CREDIT_CARD_ICON -> androidx.appcompat.content.res.AppCompatResources.getDrawable(viewHolder.itemView.context, 2131230979)
                    IconType.PAY_ILLISTRATION -> androidx.appcompat.content.res.AppCompatResources.getDrawable(viewHolder.itemView.context, 2131231020)
                    else -> androidx.appcompat.content.res.AppCompatResources.getDrawable(viewHolder.itemView.context, 2131230987)
                }
            }
            GetStartedItemType.DELIVERY -> {
                viewHolder.titleView.text = AppUtils.getThemeString(viewHolder.itemView.context, 2131952024)
                androidx.appcompat.content.res.AppCompatResources.getDrawable(viewHolder.itemView.context, 2131230983)
            }
            GetStartedItemType.ORDER -> {
                viewHolder.titleView.text = AppUtils.getThemeString(viewHolder.itemView.context, 2131952025)
                androidx.appcompat.content.res.AppCompatResources.getDrawable(viewHolder.itemView.context, 2131230985)
            }
            GetStartedItemType.PAY -> {
                viewHolder.titleView.text = AppUtils.getThemeString(viewHolder.itemView.context, 2131952029)
                androidx.appcompat.content.res.AppCompatResources.getDrawable(viewHolder.itemView.context, 2131231010)
            }
            GetStartedItemType.TAB -> {
                viewHolder.titleView.text = AppUtils.getThemeString(viewHolder.itemView.context, 2131952030)
                androidx.appcompat.content.res.AppCompatResources.getDrawable(viewHolder.itemView.context, 2131231015)
            }
            GetStartedItemType.GIFT -> {
                viewHolder.titleView.text = AppUtils.getThemeString(viewHolder.itemView.context, 2131952026)
                // GIFT items with an unlisted icon fall back to the same id as DOCS.
                when(mabResource.getIcon()){
                    IconType.DOCUMENTS -> androidx.appcompat.content.res.AppCompatResources.getDrawable(viewHolder.itemView.context, 2131230981)
                    IconType.ELECTRONIC_DOC -> androidx.appcompat.content.res.AppCompatResources.getDrawable(viewHolder.itemView.context, 2131231014)
                    IconType.DOCS -> androidx.appcompat.content.res.AppCompatResources.getDrawable(viewHolder.itemView.context, 2131231011)
                    else -> androidx.appcompat.content.res.AppCompatResources.getDrawable(viewHolder.itemView.context, 2131231011)
                }
            }
            else -> {
                viewHolder.titleView.text = ""
                null
            }
        }

        // When there is no drawable, the icon view is cleared.
        viewHolder.iconView.setImageDrawable(drawable)
        // The tint is set only when there is an icon to show.
        if (drawable != null) {
            viewHolder.iconView.setColorFilter(iconColor)
        }
        // Every row gets the same chevron, whatever its item type.
        val chewronDrawable : Drawable? = androidx.appcompat.content.res.AppCompatResources.getDrawable(viewHolder.itemView.context, 2131230977)
        viewHolder.chevronView.setImageDrawable(chewronDrawable)
        viewHolder.chevronView.setColorFilter(iconColor)

        // The flat button colour is the default. When payEnabled is set, it is replaced by a
        // drawable tinted with the same colour.
        viewHolder.itemView.setBackgroundColor(backgroundColor)
        // payEnabled comes from the view holder, not from the MabResource.
        if(viewHolder.payEnabled){
            // If getDrawable returns null, the tint is skipped and the row's background is set to
            // null.
            val bgDrawable = androidx.core.content.ContextCompat.getDrawable(viewHolder.itemView.context, 2131230988)
            bgDrawable?.let {
                WhiteLabelUtils.tintDrawable(bgDrawable, backgroundColor)
            }
            viewHolder.itemView.background = bgDrawable
        }

        // Each bind gives the row a listener built for this position's resource. Without
        // onViewRecycled clearing it, a reused row would keep the old listener until it is bound
        // again.
        viewHolder.itemView.setOnTouchListener(viewHolder.getOnTouchListener(mabResource))
        // The content description is rebuilt from the resource on each bind, so it matches the
        // current row.
        AccessibilityHelper.applyContentDescription(viewHolder.itemView, mabResource)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Dropping the listener here releases its hold on the recycled item's resource.
     */
    override fun onViewRecycled(holder: ViewHolder) {
        (holder as ResourceViewHolder).itemView.setOnTouchListener(null)
    }
}
