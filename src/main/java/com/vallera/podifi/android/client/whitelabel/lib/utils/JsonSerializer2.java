package com.vallera.podifi.android.client.whitelabel.lib.utils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import json.JsonMapper;

/**
 * JsonSerializer2
 *
 * Reads and writes the JSON that the app keeps in its configuration values and preferences
 * (app switches, opt-ins, additional texts, the stored app configuration), with the mapper of
 * json.JsonMapper. INSTANCE, mapper and serializer are the same serializer; l, m and r are the
 * short names of readValue(Class, String), readValue(String, TypeReference) and
 * writeValueAsString that the callers use.
 */
public final class JsonSerializer2 {

    public static final JsonSerializer2 INSTANCE = new JsonSerializer2(JsonMapper.createMapper());

    public static final JsonSerializer2 mapper = INSTANCE;

    public static final JsonSerializer2 serializer = INSTANCE;

    private final ObjectMapper objectMapper;

    private JsonSerializer2(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }

    public Object readValue(Class<?> type, String json) throws IOException {
        return objectMapper.readValue(json, type);
    }

    public Object readValue(String json, TypeReference<?> type) throws IOException {
        return objectMapper.readValue(json, type);
    }

    public String writeValueAsString(Object value) throws IOException {
        return objectMapper.writeValueAsString(value);
    }

    public Object l(Class<?> type, String json) throws IOException {
        return readValue(type, json);
    }

    public Object m(String json, TypeReference<?> type) throws IOException {
        return readValue(json, type);
    }

    public String r(Object value) throws IOException {
        return writeValueAsString(value);
    }
}
