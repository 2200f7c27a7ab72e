/*
 * Reacts to focus changes on the registration form's inputs, choosing its behaviour by kind: 0
 * checks the email field when it loses focus and recolours it, 1 handles the password field's
 * first focus, and any other value marks the password as changed on every focus change.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment

import android.util.Patterns
import android.view.View

import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr

class FieldFocusListener(val host: RegistrationFragment, val kind: Int) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        when (kind) {
            0 -> {
                var valid = false
                if (!hasFocus) {
                    val email = host.emailInput!!.text.toString()
                    if (!AppUtils.isStringBlank(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        valid = true
                    }
                    if (!valid) {
                        host.emailInput!!.setHintTextColor(0xffff0000.toInt())
                        host.emailInput!!.setTextColor(0xffff0000.toInt())
                        // Returning keeps the hard-coded error colours, so the normal colours
                        // below are restored only on gaining focus or when the address is valid.
                        return
                    }
                }
                host.emailInput!!.setTextColor(host.resources.getColor(R.color.core_black_87))
                host.emailInput!!
                        .setHintTextColor((host
                                .emailInput!!
                                .context
                                .applicationContext as WhiteLabelApplication)
                                .objectHolder.configurationOrDefault
                                .themeHolder
                                .getColor(ThemeAttr.primary))
            }
            // For kind 1, losing focus does nothing.
            1 -> if (hasFocus) {
                // The existing text is cleared only while prefillPassword is still false.
                if (!host.prefillPassword) {
                    host.passwordInput!!.setText("")
                }
                // Detaching this listener makes this block run at most once for the field.
                host.passwordInput!!.onFocusChangeListener = null
                host.prefillPassword = true
                host.passwordInput!!.setPasswordChanged(true)
            }
            else -> {
                host.prefillPassword = true
                host.passwordInput!!.setPasswordChanged(true)
            }
        }
    }
}
