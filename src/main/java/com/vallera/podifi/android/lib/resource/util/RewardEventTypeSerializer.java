/*
 * Jackson serializer that writes a RewardEventType as its constant name, the text
 * RewardEventTypeDeserializer maps back with valueOf. A null type becomes JSON null.
 */
package com.vallera.podifi.android.lib.resource.util;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;

import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.vallera.podifi.android.sdk.model.RewardEventType;

import java.io.IOException;

public class RewardEventTypeSerializer extends JsonSerializer<RewardEventType> {

	@Override
	public void serialize(RewardEventType type, JsonGenerator jgen, SerializerProvider provider) throws IOException, JsonProcessingException {
		if (type == null) {
			jgen.writeNull();
		} else {
			jgen.writeString(type.name());
		}
	}

}
