/*
 * Jackson deserializer that turns a JSON string into the HeroImageScreen constant with exactly
 * that name. It yields null instead of failing when the token is not a string or the name does not
 * match.
 */
package com.vallera.podifi.android.lib.resource.util;

import kotlin.jvm.internal.Intrinsics;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;

import logging.AppLogger;

import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.vallera.podifi.android.sdk.model.HeroImageScreen;

import java.io.IOException;

public class HeroImageScreenDeserializer extends JsonDeserializer<HeroImageScreen> {

	@Override
	public HeroImageScreen deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
		// null stays the result for non-string tokens and for unknown names, so callers must
		// handle a missing screen.
		HeroImageScreen result = null;

		if (jp.getCurrentToken() == JsonToken.VALUE_STRING) {
			final String screen = jp.getText();

			// stringPlus concatenates, and a null operand appears as the text "null".
			AppLogger.logger.log(Intrinsics.stringPlus("name is:", screen));

			try {
				// valueOf needs an exact, case-sensitive match with a constant name. The
				// IllegalArgumentException for an unknown name is logged, and the result stays
				// null.
				result = HeroImageScreen.valueOf(screen);
			} catch (Exception e) {
				AppLogger.logger.logError(e, Intrinsics.stringPlus("Could not find enum constant for screen:", screen));
			}
		}

		return result;
	}

}
