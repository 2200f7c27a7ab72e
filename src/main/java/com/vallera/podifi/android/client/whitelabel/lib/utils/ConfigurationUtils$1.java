/*
 * Captures the generic type Map<String, Object> as a Jackson TypeReference, so deserialization
 * keeps the full parameterized map type.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Map;

class ConfigurationUtils$1 extends TypeReference<Map<String, Object>> { /* anonymous */
    public ConfigurationUtils$1() {}
}
