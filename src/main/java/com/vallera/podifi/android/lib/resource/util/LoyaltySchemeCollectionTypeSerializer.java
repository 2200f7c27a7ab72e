/*
 * Jackson serializer that writes a LoyaltySchemeCollectionType as its constant name, the form
 * LoyaltySchemeCollectionTypeDeserializer expects. A null value is written as JSON null rather
 * than omitted.
 */
package com.vallera.podifi.android.lib.resource.util;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;

import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.vallera.podifi.android.sdk.model.LoyaltySchemeCollectionType;

import java.io.IOException;

public class LoyaltySchemeCollectionTypeSerializer extends JsonSerializer<LoyaltySchemeCollectionType> {

	@Override
	public void serialize(LoyaltySchemeCollectionType loyaltySchemeCollectionType, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException, JsonProcessingException {
		if (loyaltySchemeCollectionType == null) {
			jsonGenerator.writeNull();
		} else {
			jsonGenerator.writeString(loyaltySchemeCollectionType.name());
		}
	}

}
