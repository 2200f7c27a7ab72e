package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.text.TextUtils;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.model.AdditionalText;
import com.vallera.podifi.android.client.whitelabel.lib.model.AppSettings;
import com.vallera.podifi.android.client.whitelabel.lib.model.Optin;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.RegisterFragmentConfiguration;

import java.util.ArrayList;
import java.util.List;

import logging.AppLogger;

/**
 * AppSettings restricted to the fields of a registration form configuration.
 */
public final class FilteredConfiguration extends AppSettings {



	public final RegisterFragmentConfiguration formConfiguration;

	/**
	 * Return a new AppSettings which takes into account the value provided in the formConfiguration field
	 * @param configuration the AppSettings to extend
	 * @param formConfiguration the form configuration whose fields are kept
	 */
	public FilteredConfiguration(WhiteLabelApplication application, AppSettings configuration, RegisterFragmentConfiguration formConfiguration) {
		// Uses the base configuration data; the overrides below narrow what the registration form
		// sees.
		super(application, configuration.configuration);
		this.formConfiguration = formConfiguration;
	}

	/**
	 * Keeps only the additional texts that are registration fields of the form
	 * @return the filtered texts as JSON, or null if none are left
	 */
	@Override
	public final String getTexts() {
		AdditionalText[] texts = WhiteLabelUtils.parseAdditionalTexts(super.getTexts());
		// A null parse result is returned as null without filtering.
		if (texts == null) return null;
		List<AdditionalText> textList = new ArrayList<>();
		for (AdditionalText text : texts) {
			// Texts are kept by name, matched against the form's registrationFields.
			if (formConfiguration.registrationFields.contains(text.name)) {
				textList.add(text);
			}
		}
		// Stays null when nothing matches or serialization fails, so callers get null rather than
		// an empty JSON array.
		String withFilter = null;
		if (!textList.isEmpty()) {
			// Only reencode filtered items
			try {
				withFilter = JsonSerializer2.mapper.writeValueAsString(textList);
			} catch (Exception e) {
				AppLogger.instance.error(e, "Could not parse additional text fields to string");
			}
		}
		return withFilter;
	}

	// Only include optins that were in registered fields
	/**
	 * Attempt to encode as json (fails with null)
	 * @return the filtered optins as JSON, or null if none are left
	 */
	@Override
	public final String getOptIns() {
		Optin[] optins = WhiteLabelUtils.parseOptins(super.getOptIns());
		String validated = null;
		// A null parse result is returned as null without filtering.
		if (optins == null) return null;
		List<Optin> validItems = new ArrayList<>();
		for (Optin optin : optins) {
			// Opt-ins are kept by name, matched against the form's registrationFields.
			if (formConfiguration.registrationFields.contains(optin.name)) {
				validItems.add(optin);
			}
		}
		if (!validItems.isEmpty()) {
			try {
				validated = JsonSerializer2.mapper.writeValueAsString(validItems);
			} catch (Exception e) {
				AppLogger.instance.error(e, "Could not parse optin fields to string");
			}
		}
		return validated;
	}

	/**
	 * @return the mandatory fields of the form, comma separated
	 */
	@Override
	public final String getMandatoryFields() {
		// Fields [email, phone] become "email,phone"; an empty list gives an empty string.
		return TextUtils.join(",", formConfiguration.mandatoryFields);
	}

	/**
	 * @return the registration fields of the form, comma separated
	 */
	@Override
	public final String getRegistrationFields() {
		return TextUtils.join(",", formConfiguration.registrationFields);
	}

	/**
	 * Always true for a form-based configuration, whatever the base settings say.
	 */
	@Override
	public final boolean isEnhancedRegistration() {
		return true;
	}

}
