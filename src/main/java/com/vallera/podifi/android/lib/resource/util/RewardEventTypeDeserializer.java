/*
 * Jackson deserializer that turns a JSON string into the RewardEventType constant with exactly
 * that name. It yields null instead of failing when the token is not a string or the name is
 * unknown.
 */
package com.vallera.podifi.android.lib.resource.util;

import kotlin.jvm.internal.Intrinsics;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;

import logging.AppLogger;

import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.vallera.podifi.android.sdk.model.RewardEventType;

import java.io.IOException;

public class RewardEventTypeDeserializer extends JsonDeserializer<RewardEventType> {

	@Override
	public RewardEventType deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
		// null is returned for non-string tokens and for unmatched names alike.
		RewardEventType result = null;

		if (jp.getCurrentToken() == JsonToken.VALUE_STRING) {
			final String type = jp.getText();

			AppLogger.logger.log(Intrinsics.stringPlus("type is:", type));

			try {
				// valueOf is case-sensitive. The exception it throws for an unknown name is
				// logged, and the result stays null.
				result = RewardEventType.valueOf(type);
			} catch (Exception e) {
				AppLogger.logger.logError(e, Intrinsics.stringPlus("Could not find enum constant for type:", type));
			}
		}

		return result;
	}

}
