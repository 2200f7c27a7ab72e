package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.graphics.Color;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.model.AppSettings;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;
import app.listeners.UpdateCallback;
import logging.AppLogger;

/**
 * ThemeColorPalette
 *
 * Resolves theme colors from the remote color map, falling back to local color resources,
 * and holds the text overrides of the configuration.
 */
public final class ThemeColorPalette {

	public final UpdateCallback resourceListener;

	public final WhiteLabelApplication application;


	public final HashMap overrides;



	/**
	 * @return The current cached color (by theme attribute)
	 */
	public final int getColor(ThemeAttr attr) {
		// Attributes with no stored color give 0, which as a color is fully transparent.
		Integer color = (Integer) this.colorsByRole.get(attr);
		return color == null ? 0 : color.intValue();
	}

	/**
	 * Look up a color by theme attribute, matching either the attribute name or its key
	 * @param attrName Incoming attribute string
	 * @return the cached color, or null if nothing matches
	 */
	public final Integer findColorByKey(String attrName) {
		if (attrName != null) {
			AppLogger.instance.debug("Looking for key: %s", attrName);

			ThemeAttr[] attrs = ThemeAttr.values();

			for (ThemeAttr attr : attrs ) {
				// Matches either the enum constant name or its key. The first attribute in enum
				// order wins.
				if (Intrinsics.areEqual(attr.name(), attrName) || Intrinsics.areEqual(attr.key, attrName)) {
					AppLogger.instance.debug("Looking for key: %s MATCH", attrName);
					// Null if no color is stored for the matched attribute.
					return (Integer) colorsByRole.get(attr);
				}
			}
		}

		return null;
	}

	public Map remoteColors;

	public final EnumMap colorsByRole;

	public final AppSettings configuration;

	/**
	 * constructor call
	 * @param application the application
	 * @param configuration the account configuration to apply
	 */
	public ThemeColorPalette(WhiteLabelApplication application, AppSettings configuration) {
		Intrinsics.checkNotNullParameter(application, "application");
		Intrinsics.checkNotNullParameter(configuration, "configuration");

		this.application = application;

		this.configuration = configuration;

		// EnumMap keeps attributes in enum order and rejects null keys.
		this.colorsByRole = new EnumMap(ThemeAttr.class);


		this.overrides = new HashMap();
		// Read once here. populateColors uses this map, so it must be set before that call.
		this.remoteColors = application.getAemManager().getThemeMap();
		this.resourceListener = new UpdateCallback(this, 13);
		// Colors are filled before registering on the event bus, so the palette is complete before
		// this registration can deliver events.
		this.populateColors();
		application.objectHolder.addListener(this.resourceListener);
	}


	/**
	 * Fills the color of each theme attribute, from the remote colors or the default color resource,
	 * and collects the text overrides of the configuration
	 */
	public final void populateColors() {

		ThemeAttr primary = ThemeAttr.primary;
		Integer getPrimary = resolveColor( primary, 2131100564 );
		colorsByRole.put( primary, getPrimary );

		ThemeAttr background = ThemeAttr.background;
		colorsByRole.put( background, resolveColor( background, 2131099678 ) );

		ThemeAttr backgroundSecondary = ThemeAttr.backgroundSecondary;
		colorsByRole.put( backgroundSecondary, resolveColor( backgroundSecondary, 2131099679 ) );

		ThemeAttr bodyText = ThemeAttr.bodyText;
		colorsByRole.put( bodyText, resolveColor( bodyText, 2131099687 ) );

		ThemeAttr titleText = ThemeAttr.titleText;
		colorsByRole.put( titleText, resolveColor( titleText, 2131100619 ) );

		ThemeAttr button = ThemeAttr.button;
		colorsByRole.put( button, resolveColor( button, 2131099703 ) );

		ThemeAttr cardBase = ThemeAttr.cardBase;
		colorsByRole.put( cardBase, resolveColor( cardBase, 2131099718 ) );

		ThemeAttr bottomMenu = ThemeAttr.bottomMenu;
		colorsByRole.put( bottomMenu, resolveColor( bottomMenu, 2131099688 ) );

		ThemeAttr bottomMenuTextSelected = ThemeAttr.bottomMenuTextSelected;
		// bottomMenuTextSelected and bottomMenuText share the same default resource; only remote
		// colors tell them apart.
		colorsByRole.put( bottomMenuTextSelected, resolveColor( bottomMenuTextSelected, 2131099691 ) );

		ThemeAttr bottomMenuText = ThemeAttr.bottomMenuText;
		colorsByRole.put( bottomMenuText, resolveColor( bottomMenuText, 2131099691 ) );

		ThemeAttr buttonText = ThemeAttr.buttonText;
		colorsByRole.put( buttonText, resolveColor( buttonText, 2131099712 ) );

		ThemeAttr cardText = ThemeAttr.cardText;
		colorsByRole.put( cardText, resolveColor( cardText, 2131099716 ) );

		ThemeAttr payButton = ThemeAttr.payButton;
		colorsByRole.put( payButton, resolveColor( payButton, 2131100549 ) );

		ThemeAttr payButtonText = ThemeAttr.payButtonText;
		colorsByRole.put( payButtonText, resolveColor( payButtonText, 2131100550 ) );

		ThemeAttr offerHomeBackground = ThemeAttr.offerHomeBackground;
		colorsByRole.put( offerHomeBackground, resolveColor( offerHomeBackground, 2131100542 ) );

		ThemeAttr offerHomeText = ThemeAttr.offerHomeText;
		colorsByRole.put( offerHomeText, resolveColor( offerHomeText, 2131100543 ) );

		ThemeAttr transparent = ThemeAttr.transparent;
		// transparent is fixed to 0 and is never read from the remote colors.
		colorsByRole.put( transparent, 0 );

		// Consume string collection aggregated in accounts settings
		Map configurationData = (Map)configuration.configuration.asMap().get("overrideText");
		// A missing overrideText entry leaves the overrides unchanged.
		if (configurationData == null) configurationData = new HashMap();


		HashMap mappedCollection = new HashMap();

		for (Map.Entry entry : (Set<Map.Entry>)configurationData.entrySet() ) {
			// Values are stored as strings, so a null value becomes the text "null".
			mappedCollection.put(entry.getKey(), String.valueOf(entry.getValue()));
		}
		// Entries are merged, not replaced, so a repeated populateColors keeps keys that are
		// absent from the new data.
		overrides.putAll(mappedCollection);

	}

	/**
	 * Resolves the color of a theme attribute from the remote colors
	 * @param attr - desired token
	 * @param backup - color resource used when no valid remote color exists
	 * @return - the resolved color
	 */
	public final int resolveColor(final ThemeAttr attr, int backup) {
		Map colors = this.remoteColors;
		String colorString;

		if (colors != null) {
			// Remote colors are keyed by attr.key, not by the enum name, and their values must be
			// Strings.
			colorString = (String) colors.get(attr.key);
		} else {
			colorString = null;
		}

		int color;
		if (colorString != null) {
			try {
				// Accepts the formats Color.parseColor supports, such as "#RRGGBB" or "#AARRGGBB";
				// anything else falls back to the resource.
				color = Color.parseColor(colorString);
			} catch (IllegalArgumentException e) {
				AppLogger.instance.error(e, "Could not parse color string: %s", colorString );
				color = ContextCompat.getColor(application, backup);
			}
		} else {
			color = ContextCompat.getColor(application, backup);
		}

		return color;
	}

	/**
	 * @return the override text for the string resource, or the resource's own text
	 */
	public final String getStringResource(int resId) {
		WhiteLabelApplication application = this.application;
		// Throws Resources.NotFoundException for an unknown id.
		String resourceName = application.getResources().getResourceEntryName(resId);
		// Overrides are looked up by resource entry name, not by id.
		String overrideValue = (String)this.overrides.get(resourceName);

		if (overrideValue == null) {
			String str = application.getString(resId);
			Intrinsics.checkNotNullExpressionValue(str, "getString(...)");
			overrideValue = str;
		}

		return overrideValue;
	}
}
