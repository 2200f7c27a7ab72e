/*
 * Jackson serializer that writes a tag list as a JSON array of strings, in list order. A null or
 * empty list is written as JSON null, so [] becomes null.
 */
package com.vallera.podifi.android.lib.resource.util;

import com.fasterxml.jackson.core.JsonGenerator;

import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class NearbySearchTagsSerializer extends JsonSerializer<List<String>> {

	@Override
	public void serialize(List<String> tags, JsonGenerator gen, SerializerProvider serializers) throws IOException {
		if (tags == null || tags.isEmpty()) {
			gen.writeNull();
		} else {
			gen.writeStartArray();
			for (String tag : tags) {
				gen.writeString(tag);
			}
			gen.writeEndArray();
		}
	}

}
