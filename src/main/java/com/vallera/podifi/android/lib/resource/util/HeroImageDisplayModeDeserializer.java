/*
 * Jackson deserializer that turns a JSON string into the HeroImageDisplayMode constant with
 * exactly that name. It falls back to DEFAULT instead of failing.
 */
package com.vallera.podifi.android.lib.resource.util;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import logging.AppLogger;

import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.vallera.podifi.android.sdk.model.HeroImageDisplayMode;

import java.io.IOException;

public class HeroImageDisplayModeDeserializer extends JsonDeserializer<HeroImageDisplayMode> {

	@Override
	public HeroImageDisplayMode deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
		// DEFAULT is what comes back when the current token is not a string, for example a number
		// or JSON null, or when no constant matches.
		HeroImageDisplayMode result = HeroImageDisplayMode.DEFAULT;

		if (jp.getCurrentToken() == JsonToken.VALUE_STRING) {
			final String displayMode = jp.getText();

			AppLogger.logger.log("display mode is:%s", displayMode);

			try {
				// valueOf needs an exact, case-sensitive match with a constant name. An unknown
				// name throws, and the handler below logs it and leaves DEFAULT in place.
				result = HeroImageDisplayMode.valueOf(displayMode);
			} catch (Exception e) {
				AppLogger.logger.logError(e,"Could not find enum constant for display mode:%s", displayMode);
			}
		}

		return result;
	}

}
