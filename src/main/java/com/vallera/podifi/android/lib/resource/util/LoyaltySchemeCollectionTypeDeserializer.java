/*
 * Jackson deserializer that turns a JSON string into the LoyaltySchemeCollectionType constant with
 * exactly that name. Values it cannot map become null instead of causing an error.
 */
package com.vallera.podifi.android.lib.resource.util;

import kotlin.jvm.internal.Intrinsics;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;

import logging.AppLogger;

import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.vallera.podifi.android.sdk.model.LoyaltySchemeCollectionType;

import java.io.IOException;

public class LoyaltySchemeCollectionTypeDeserializer extends JsonDeserializer<LoyaltySchemeCollectionType> {

	@Override
	public LoyaltySchemeCollectionType deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException, JsonProcessingException {
		// null is returned when the token is not a string, for example a number, an object or JSON
		// null, and when the name is unknown.
		LoyaltySchemeCollectionType result = null;

		if (jsonParser.getCurrentToken() == JsonToken.VALUE_STRING) {
			final String loyaltySchemeCollectionType = jsonParser.getText();

			AppLogger.logger.log(Intrinsics.stringPlus("name is:", loyaltySchemeCollectionType));

			try {
				// The match is case-sensitive, so text whose case differs from the constant's name
				// is not found. The exception is then logged and the result stays null.
				result = LoyaltySchemeCollectionType.valueOf(loyaltySchemeCollectionType);
			} catch (Exception e) {
				AppLogger.logger.logError(e, Intrinsics.stringPlus("Could not find enum constant for LoyaltySchemeCollectionType:", loyaltySchemeCollectionType));
			}
		}

		return result;
	}

}
