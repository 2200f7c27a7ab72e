/*
 * Renders the site detail sections as RecyclerView rows, with one view type per ProductInfoTab.
 * getItemViewType turns each SectionItem's tab into its integer value, and onCreateViewHolder maps
 * that value back to a tab to inflate the matching layout. onBindViewHolder then fills the row
 * from the fragment's barcode, site and configuration. The rows read barcode, site and
 * slidingFormat from the fragment passed to the constructor. fragmentRef is checked first, so
 * nothing is bound while that fragment is gone or detached.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import cards.RewardCardBinder
import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.MainTouchListener
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable
import com.vallera.podifi.android.client.whitelabel.lib.utils.ItemViewHolder
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils
import holders.ViewHolderFactory
import app.net.ClickDispatcher
import logging.AppLogger
import flow.MainNavigator
import app.form.OverlayViewHolder

class SiteDetailsAdapter(private val fragment: SiteDetailFragment,
                         fragmentRef: SiteDetailFragment) : PagedAdapterBase(fragmentRef) {

    /**
     * The tab's integer value is used as the view type, so the tab values must be distinct for
     * each row to get its own layout.
     */
    override fun getItemViewType(position: Int): Int {
        val tab = (items[position] as SectionItem).tab
        AppLogger.logger.debug("Item view type:" + tab.value)
        return tab.value
    }

    /**
     * When the fragment reference is empty or the fragment is not added, binding is skipped with
     * an error log and the row keeps whatever it showed before.
     */
    @Suppress("ComplexMethod")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val tab = (items[position] as SectionItem).tab
        AppLogger.logger.debug("Binding view holder for position: %s, section: %s", position, tab)
        val frag = fragmentRef.get() as SiteDetailFragment?
        if (frag == null || !frag.isAdded) {
            AppLogger.logger.error("Cannot bind as fragment null or not attached")
        } else {
            when (tab) {

                ProductInfoTab.BARCODE -> {
                    val code = fragment.barcode
                    val color = ContextCompat.getColor(frag.act, R.color.barcode_background)
                    // The barcode type comes from the configuration key barcode, which is null
                    // when missing. Formatting comes from formatBarcode, which is false when
                    // missing.
                    val typeName = app.objectHolder.configurationOrDefault.configuration.getString("barcode", null)
                    val format = frag.app.objectHolder.configurationOrDefault.configuration.getBoolean("formatBarcode",
                            false)
                    val listener = frag.getNavigator(MainNavigator::class.java)
                    UiUtils.bindBarcodeView(holder.itemView, code, color, typeName, MainTouchListener(1, this, frag),
                            format,
                            false, listener)
                }

                ProductInfoTab.DESCRIPTION -> {
                    val viewHolder = holder as ItemViewHolder
                    // A recycled row may have been hidden, so the view is made visible again
                    // before the card is bound.
                    if (viewHolder.view.visibility == View.GONE) {
                        viewHolder.view.visibility = View.VISIBLE
                    }
                    val binder = RewardCardBinder.bindRewardCard(viewHolder, Displayable.wrap(fragment.site), frag)

                    val btnExpand = viewHolder.imageView
                    // In sliding format the expand image is hidden on the bound holder; otherwise
                    // a ClickDispatcher with code 16 handles its taps.
                    if (fragment.slidingFormat) {
                        (binder.holder as ItemViewHolder).imageView.visibility = View.GONE
                    } else {
                        btnExpand.setOnClickListener(ClickDispatcher(this, 16))
                    }

                    val tp =
                            fragment.context!!.applicationContext as WhiteLabelApplication
                    val scheme = tp.objectHolder.configurationOrDefault.themeHolder
                    btnExpand.setBackgroundColor(scheme.getColor(ThemeAttr.bottomMenu))
                }

                ProductInfoTab.DETAILS -> {
                    // site must be non-null here; its opening details and weekly hours fill the
                    // details row.
                    val openingDetails = frag.site!!.openingDetails
                    val hours = frag.site!!.openingHours
                    with(holder.itemView) {

                        findViewById<TextView>(R.id.wl_opening_hours).text = fragment.getThemeString(R.string.opening)

                        // Both branches set visibility because rows are reused; a blank details
                        // text hides its field instead of leaving an empty line.
                        if (AppUtils.isStringBlank(openingDetails)) {
                            findViewById<TextView>(R.id.wl_details).visibility = View.GONE
                        } else {
                            findViewById<TextView>(R.id.wl_details).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.wl_details).text = openingDetails
                        }

                        // The separate bank-holidays label is always hidden, because bank holidays
                        // are shown as the eighth row below.
                        findViewById<TextView>(R.id.wl_bank_holidays).visibility = View.GONE

                        // Rows 1 to 7 hold Monday to Sunday in order, each as a day label, start
                        // time and end time. Row 8 takes bank holidays and is the only call that
                        // passes true.
                        val monday = arrayOf<TextView>(findViewById(R.id.wl_day1),
                                findViewById(R.id.wl_start_time1),
                                findViewById(R.id.wl_end_time1))
                        UiUtils.bindOpeningHours(findViewById(R.id.wl_row1),
                                monday, hours.monday, false)

                        val tuesday = arrayOf<TextView>(findViewById(R.id.wl_day2),
                                findViewById(R.id.wl_start_time2),
                                findViewById(R.id.wl_end_time2))
                        UiUtils.bindOpeningHours(findViewById(R.id.wl_row2),
                                tuesday, hours.tuesday, false)

                        val wednesday = arrayOf<TextView>(findViewById(R.id.wl_day3),
                                findViewById(R.id.wl_start_time3),
                                findViewById(R.id.wl_end_time3))
                        UiUtils.bindOpeningHours(findViewById(R.id.wl_row3),
                                wednesday, hours.wednesday, false)

                        val thursday = arrayOf<TextView>(findViewById(R.id.wl_day4),
                                findViewById(R.id.wl_start_time4),
                                findViewById(R.id.wl_end_time4))
                        UiUtils.bindOpeningHours(findViewById(R.id.wl_row4),
                                thursday, hours.thursday, false)

                        val friday = arrayOf<TextView>(findViewById(R.id.wl_day5),
                                findViewById(R.id.wl_start_time5),
                                findViewById(R.id.wl_end_time5))
                        UiUtils.bindOpeningHours(findViewById(R.id.wl_row5),
                                friday, hours.friday, false)

                        val saturday = arrayOf<TextView>(findViewById(R.id.wl_day6),
                                findViewById(R.id.wl_start_time6),
                                findViewById(R.id.wl_end_time6))
                        UiUtils.bindOpeningHours(findViewById(R.id.wl_row6),
                                saturday, hours.saturday, false)

                        val sunday = arrayOf<TextView>(findViewById(R.id.wl_day7),
                                findViewById(R.id.wl_start_time7),
                                findViewById(R.id.wl_end_time7))
                        UiUtils.bindOpeningHours(findViewById(R.id.wl_row7),
                                sunday, hours.sunday, false)

                        val display = arrayOf<TextView>(findViewById(R.id.wl_day8),
                                findViewById(R.id.wl_start_time8),
                                findViewById(R.id.wl_end_time8))
                        UiUtils.bindOpeningHours(findViewById(R.id.wl_row8),
                                display, hours.bankHolidays, true)
                    }
                }
            }
        }
        AppLogger.logger.debug("Binding done for position: %s section: %s", position, tab)
    }

    @Suppress("ComplexMethod")
    override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): ViewHolder {
        // Reverses getItemViewType by finding the tab whose value equals the view type; for
        // example, the type produced from DETAILS maps back to DETAILS.
        val tab = ProductInfoTab.values().find { value -> value.value.equals(viewType) }
        var holder: ViewHolder?
        AppLogger.logger.debug("Creating view holder for:" + tab)
        val inflater = LayoutInflater.from(parent.context)
        if (tab != null) {
            when (tab) {
                ProductInfoTab.BARCODE -> {
                    val barcodeView = inflater.inflate(R.layout.view_barcode, parent, false)
                    holder = OverlayViewHolder(barcodeView)
                }

                ProductInfoTab.DESCRIPTION -> {
                    holder = ViewHolderFactory.create(LayoutInflater.from(parent.context), parent)
                }

                ProductInfoTab.DETAILS -> {
                    holder = BaseViewHolder(
                            inflater.inflate(R.layout.view_place_details, parent, false))
                }
            }
        } else {
            // An unknown type gets an empty plain View, so the list shows a blank row and does not
            // throw.
            AppLogger.logger.warn("Unknown view type: %s", viewType)
            holder =
                    BaseViewHolder(View(inflater.context))
        }
        AppLogger.logger.debug("View holder:" + holder)
        // Every branch assigns holder, so the non-null assertion holds.
        return holder!!
    }

    /**
     * Refreshes the whole list if any section is a barcode. The loop stops at the first match, so
     * several barcode items still cause only one notify, and no barcode means no refresh.
     */
    override fun prepare() {
        for (item in items) {
            if ((item as SectionItem).tab === ProductInfoTab.BARCODE) {
                notifyDataSetChanged()
                break
            }
        }
    }
}
