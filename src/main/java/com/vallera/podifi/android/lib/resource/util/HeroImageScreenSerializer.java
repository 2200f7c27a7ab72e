/*
 * Jackson serializer that writes a HeroImageScreen as its constant name, which
 * HeroImageScreenDeserializer reads back with valueOf. A null screen becomes JSON null.
 */
package com.vallera.podifi.android.lib.resource.util;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;

import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.vallera.podifi.android.sdk.model.HeroImageScreen;

import java.io.IOException;

public class HeroImageScreenSerializer extends JsonSerializer<HeroImageScreen> {

	@Override
	public void serialize(HeroImageScreen screen, JsonGenerator jgen, SerializerProvider provider) throws IOException, JsonProcessingException {
		if (screen == null) {
			jgen.writeNull();
		} else {
			jgen.writeString(screen.name());
		}
	}

}
