/*
 * Collects a date in separate day, month and year fields, or in month and year only, and checks
 * digits as they are typed. It turns the fields into a Date, or into a string in the same pattern
 * that setDate reads back. The constructor reads the mode from XML, inflates the fields and
 * registers this one object as the text watcher, focus listener and input filter of all three.
 * Focus changes set focusedField, which the filter uses to pick the 31 or 12 limit, and leaving a
 * field pads or expands its value. Every text edit notifies the change listener, except the ones
 * made inside setDate.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views

import androidx.core.graphics.ColorUtils
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.ChangeListener
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import timber.log.Timber

open class CustomDatePicker : LinearLayout, TextWatcher, View.OnFocusChangeListener, InputFilter {

    private var changeListener: ChangeListener? = null

    /**
     * A value of 1 requires day, month and year, and 2 hides the day field. Other values skip the
     * early checks in getDate.
     */
    private val mode: Int

    private val days: EditText
    private val months: EditText
    private val years: EditText

    /**
     * Set when a field gains focus and left as is when it loses focus, so it names the last field
     * that gained focus. Both filter and the focus-loss handler rely on it.
     */
    var focusedField: EditText? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val arr = context.theme.obtainStyledAttributes(attrs, R.styleable.CustomDatePicker, 0, 0)
        try {
            // Defaults to 0 when the attribute is absent; recycling in finally releases the
            // TypedArray even if the read throws.
            mode = arr.getInteger(R.styleable.CustomDatePicker_mode, 0)
        } finally {
            arr.recycle()
        }

        val view = LayoutInflater.from(context).inflate(R.layout.custom_date_picker, this)

        days = view.findViewById(R.id.cdp_et_dd)
        months = view.findViewById(R.id.cdp_et_mm)
        years = view.findViewById(R.id.cdp_et_yy)

        val dm: DisplayMetrics = context.resources.displayMetrics
        // Stroke width is 2 times the density truncated to an Int, so a density of 2.75 gives a 4
        // px border. The colour is the theme's button colour.
        for (background in listOf(days.background, months.background, years.background)) {
            val shape = background as GradientDrawable
            shape.setStroke(
                2 * dm.density.toInt(),
                (context.applicationContext as WhiteLabelApplication).objectHolder.configurationOrDefault
                    .themeHolder.getColor(ThemeAttr.button)
            )
        }

        // One object serves all three fields, so callbacks do not say which field changed; filter
        // uses focusedField instead.
        days.addTextChangedListener(this)
        months.addTextChangedListener(this)
        years.addTextChangedListener(this)

        days.onFocusChangeListener = this
        months.onFocusChangeListener = this
        years.onFocusChangeListener = this

        // This filter runs before the length filter, and each edit goes through both.
        days.filters = arrayOf<InputFilter>(this, InputFilter.LengthFilter(2))
        months.filters = arrayOf<InputFilter>(this, InputFilter.LengthFilter(2))
        years.filters = arrayOf<InputFilter>(this, InputFilter.LengthFilter(4))

        // In month-and-year mode the day field is hidden, and months and years split the row 0.4
        // to 0.6.
        if (mode == 2) {
            days.visibility = View.GONE
            val monthsParams: LinearLayout.LayoutParams =
                months.layoutParams as LinearLayout.LayoutParams
            monthsParams.weight = 0.4F
            months.layoutParams = monthsParams
            val yearsParams: LinearLayout.LayoutParams =
                years.layoutParams as LinearLayout.LayoutParams
            yearsParams.weight = 0.6F
            years.layoutParams = yearsParams
        }

    }

    /**
     * The focused field gets a stroke of 3 times the truncated density and the others 2 times, in
     * the theme's button colour. The background must be a GradientDrawable for the cast to
     * succeed.
     */
    fun setFocusHighlight(editText: EditText, hasFocus: Boolean) {
        val dm: DisplayMetrics = context.resources.displayMetrics
        val shape = editText.background as GradientDrawable
        shape.setStroke(
            (if (hasFocus) 3 else 2) * dm.density.toInt(),
            (context.applicationContext as WhiteLabelApplication).objectHolder.configurationOrDefault
                .themeHolder.getColor(ThemeAttr.button)
        )
    }

    /**
     * Forwards every edit of any field, typed or set in code, but only when the listener is a
     * FormChangeHandler; other listener types get nothing.
     */
    final override fun afterTextChanged(s: Editable?) {
        (changeListener as? app.handler.FormChangeHandler)?.onFieldChanged()
    }
    final override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    final override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * Puts the cursor at the end of the chosen field and sets focusedField here as well, not only
     * in onFocusChange.
     */
    fun focusDefaultField() {
        if (days.visibility == VISIBLE) {
            days.requestFocus()
            days.setSelection(days.text.length)
            focusedField = days
        } else {
            months.requestFocus()
            months.setSelection(months.text.length)
            focusedField = months
        }
    }

    /**
     * Returning null keeps the typed text and an empty string drops it. Only input whose first
     * character is a digit is checked, and only in the day or month field. Years and non-digit
     * input pass through here, and only the length filter caps them.
     */
    final override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        var valid = true
        val input = source.toString()
        if (input != "" && input[0] >= '0' && input[0] <= '9') {
            if (focusedField == days) {
                valid = !exceedsLimit(dest!!, source!!, 31)
            } else if (focusedField == months) {
                valid = !exceedsLimit(dest!!, source!!, 12)
            }
        } else {
            valid = true
        }
        return if (valid) {
            null
        } else {
            ""
        }
    }

    companion object {
        @JvmStatic
        fun setPaddedValue(et: EditText, value: Int) {
            // Values 1 to 9 get a leading zero, so 7 becomes 07, while 0 stays 0 and 12 stays 12.
            if (value > 0 && value < 10) {
                et.setText("0$value")
            } else {
                et.setText(value.toString())
            }
        }

        @JvmStatic
        fun exceedsLimit(dest: Spanned, sourceT: CharSequence, limit: Int): Boolean {
            var valid = true
            if (dest.length == 1) {
                val d = dest.toString()
                val s = sourceT.toString()
                val dValue = d.toInt()
                val sValue = s.toInt()
                if (dValue * 10 + sValue > limit) {
                    valid = false
                }
            }
            return !valid
        }
    }

    /**
     * Returns null without marking an error when a required field is blank or short (year 4, month
     * and day 2 characters), or, in mode 1, when the day or month is 0 or 00.
     */
    open fun getDate(): Date? {
        if ((mode == 1 && (AppUtils.isStringBlank(years.text.toString())
                        || AppUtils.isStringBlank(months.text.toString())
                        || AppUtils.isStringBlank(days.text.toString())))
            || (mode == 1 && (days.text.toString().equals("0") || days.text.toString().equals("00") || months.text.toString().equals("0") || months.text.toString().equals("00")))
            || (mode == 2 && (AppUtils.isStringBlank(years.text.toString())
                        || AppUtils.isStringBlank(months.text.toString())))
            || (mode == 1 && (months.text.toString().equals("0") || months.text.toString().equals("00")))
            || (mode == 1 && (years.text.toString().length != 4 || months.text.toString().length != 2 || days.text.toString().length != 2))
            || (mode == 2 && (years.text.toString().length != 4 || months.text.toString().length != 2))
        ) {
            return null
        }

        // Cleared, so the returned Date is the start of the picked day, with no time of day.
        val cal = Calendar.getInstance()
        cal.clear()
        // Non-lenient, so an impossible date such as day 31 in month 02 makes cal.time throw
        // instead of rolling into the next month. That is caught below and marked as an error.
        cal.isLenient = false

        try {
            if (mode == 1) {
                cal.set(Calendar.DAY_OF_MONTH, days.text.toString().toInt())
            } else {
                // Month-and-year dates fall on the first of the month.
                cal.set(Calendar.DAY_OF_MONTH, 1)
            }
            // Calendar months count from 0, so a field value of 01 becomes 0.
            cal.set(Calendar.MONTH, months.text.toString().toInt() - 1)
            cal.set(Calendar.YEAR, years.text.toString().toInt())
        } catch (e : NumberFormatException) {
            setError(true)
            return null
        }

        return try {
            cal.time
        } catch (e: IllegalArgumentException) {
            setError(true)
            null
        }
    }

    open fun getDateString() : String? {
        val localDate = getDate()
        if (localDate == null) {
            return null
        }
        // Formats in the formatter's default time zone with a literal Z. setDate parses with the
        // same pattern, so a string from here reads back as the same date.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH)
        return dateFormat.format(localDate)
    }

    open fun getmDays(): EditText? {
        return days
    }

    open fun getmMonths(): EditText? {
        return months
    }

    open fun getmYears(): EditText? {
        return years
    }

    final override fun onFocusChange (v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            if (v == days) {
                focusedField = days
                setFocusHighlight(days, true)
                setFocusHighlight(months, false)
                setFocusHighlight(years, false)
            } else if (v == months) {
                focusedField = months
                setFocusHighlight(days, false)
                setFocusHighlight(months, true)
                setFocusHighlight(years, false)
            } else if (v == years) {
                focusedField = years
                setFocusHighlight(days, false)
                setFocusHighlight(months, false)
                setFocusHighlight(years, true)
            }
        } else {
            if (focusedField != null) {
                setFocusHighlight(focusedField!!, false)
            }
            // A two-digit year is expanded against the last two digits of the current year: a
            // smaller value gets 2000 added and any other gets 1900. With those digits at 30, 24
            // becomes 2024 and 45 becomes 1945. The result then goes through getDateString and
            // setDate, so the other fields are rewritten in padded form.
            if (v == years && years.text != null && years.text.length == 2) {
                var year = years.text.toString().toInt()
                if (year < 100) {
                    val now = Calendar.getInstance()
                    year += if (year < now.get(Calendar.YEAR) % 100) {
                        2000
                    } else {
                        1900
                    }
                }
                years.setText(year.toString())
                val serverUtcDate: String? = getDateString()
                if (serverUtcDate != null) {
                    setDate(serverUtcDate)
                }
            } else if (v == months && months.text != null && months.text.length == 1) {
                try {
                    val localMonths = months.text.toString().toInt()
                    setPaddedValue(months, localMonths)
                } catch (e: Exception) {
                    Timber.e(e, "Could not set months value")
                }
            } else if (v == days && days.text != null && days.text.length == 1) {
                try {
                    val localDays = days.text.toString().toInt()
                    setPaddedValue(days, localDays)
                } catch (e: Exception) {
                    Timber.e(e, "Could not set days value")
                }
            }
        }
    }

    open fun setChangeListener(listener: ChangeListener?) {
        changeListener = listener
    }

    /**
     * Listeners are removed while the fields are rewritten, so this fill from code does not notify
     * the change listener, and they are added back on both the failure and the success path. An
     * unparseable string leaves the fields unchanged. The day field is filled only when it is
     * visible.
     */
    open fun setDate(dateToParse: String) {
        days.removeTextChangedListener(this)
        months.removeTextChangedListener(this)
        years.removeTextChangedListener(this)

        var serverLocalDate : Date? = null
        try {
            val dateFormatGmt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH)
            serverLocalDate = dateFormatGmt.parse(dateToParse)
        } catch (e: ParseException) {
            e.printStackTrace()
            days.addTextChangedListener(this)
            months.addTextChangedListener(this)
            years.addTextChangedListener(this)
            return
        }
        val calendar = Calendar.getInstance()
        calendar.time = serverLocalDate

        if (days.visibility == VISIBLE) {
            setPaddedValue(days, calendar.get(Calendar.DAY_OF_MONTH))
        }
        // Calendar months count from 0, hence the plus 1.
        setPaddedValue(months, calendar.get(Calendar.MONTH) + 1)
        years.setText(calendar.get(Calendar.YEAR).toString())

        days.addTextChangedListener(this)
        months.addTextChangedListener(this)
        years.addTextChangedListener(this)
    }

    /**
     * Affects only the three fields; the picker's own enabled state and border colour are handled
     * by setEnabled.
     */
    open fun setEditable(editable: Boolean) {
        days.isEnabled = editable
        months.isEnabled = editable
        years.isEnabled = editable
        days.isFocusable = editable
        months.isFocusable = editable
        years.isFocusable = editable
    }

    /**
     * When disabled, the border keeps the theme's button colour but with alpha 96 of 255, which
     * dims it. The width stays at 2 times the truncated density.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        var color = (context.applicationContext as WhiteLabelApplication).objectHolder.configurationOrDefault.themeHolder.getColor(ThemeAttr.button)
        if (!enabled) {
            color = ColorUtils.setAlphaComponent(color, 96)
        }
        val dm: DisplayMetrics = context.resources.displayMetrics
        for (background in listOf(days.background, months.background, years.background)) {
            val shape = background as GradientDrawable
            shape.setStroke(
                2 * dm.density.toInt(),
                color
            )
        }
    }

    /**
     * Replaces each field's background with a new drawable from resources. Any stroke set earlier
     * by focus or enabled-state changes is gone until those run again.
     */
    open fun setError(hasError: Boolean) {
        if (hasError) {
            days.background = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.custom_date_picker_edittext_border_error)
            months.background = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.custom_date_picker_edittext_border_error)
            years.background = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.custom_date_picker_edittext_border_error)
        } else {
            days.background = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.custom_date_picker_edittext_border_normal)
            months.background = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.custom_date_picker_edittext_border_normal)
            years.background = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.custom_date_picker_edittext_border_normal)
        }
    }
}
