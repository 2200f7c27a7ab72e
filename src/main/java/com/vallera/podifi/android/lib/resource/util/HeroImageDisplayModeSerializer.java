/*
 * Jackson serializer that writes a HeroImageDisplayMode as its constant name, which is the form
 * HeroImageDisplayModeDeserializer reads back with valueOf.
 */
package com.vallera.podifi.android.lib.resource.util;

import com.fasterxml.jackson.core.JsonGenerator;

import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.vallera.podifi.android.sdk.model.HeroImageDisplayMode;

import java.io.IOException;

public class HeroImageDisplayModeSerializer extends JsonSerializer<HeroImageDisplayMode> {

	@Override
	public void serialize(HeroImageDisplayMode displayMode, JsonGenerator jgen, SerializerProvider provider) throws IOException {
		// A null mode is written as JSON null, not as the name of a default constant.
		if (displayMode == null) {
			jgen.writeNull();
		} else {
			jgen.writeString(displayMode.name());
		}
	}

}
