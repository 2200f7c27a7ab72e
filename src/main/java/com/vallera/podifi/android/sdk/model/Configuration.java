package com.vallera.podifi.android.sdk.model;

import com.vallera.podifi.android.lib.resource.core.ConfigurationResource;

import java.util.Map;

/**
 * The app's settings from the platform: a map of names to values, read with defaults.
 */
public abstract class Configuration {

    /**
     * A configuration holding the given values; a null map gives an empty configuration.
     */
    public static Configuration get(final Map<String, Object> values) {
        final ConfigurationResource configuration = new ConfigurationResource();
        if (values != null) {
            configuration.asMap().putAll(values);
        }
        return configuration;
    }

    public abstract Map<String, Object> asMap();

    public Object get(final String key) {
        return asMap().get(key);
    }

    public boolean containsKey(final String key) {
        return asMap().containsKey(key);
    }

    public int size() {
        return asMap().size();
    }

    /**
     * Text values are given as they are; other values by their text; a missing value gives
     * the default.
     */
    public String getString(final String key, final String defaultValue) {
        final Object value = asMap().get(key);
        return value == null ? defaultValue : value.toString();
    }

    /**
     * A number, or a text that reads as one; anything else gives the default.
     */
    public double getDouble(final String key, final double defaultValue) {
        final Object value = asMap().get(key);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value != null) {
            try {
                return Double.parseDouble(value.toString().trim());
            } catch (final NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public int getInt(final String key, final int defaultValue) {
        final Object value = asMap().get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value != null) {
            try {
                return Integer.parseInt(value.toString().trim());
            } catch (final NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * A boolean, or the text "true"/"false" (any case); anything else gives the default.
     */
    public boolean getBoolean(final String key, final boolean defaultValue) {
        final Object value = asMap().get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value != null) {
            final String text = value.toString().trim();
            if ("true".equalsIgnoreCase(text)) {
                return true;
            }
            if ("false".equalsIgnoreCase(text)) {
                return false;
            }
        }
        return defaultValue;
    }

    @Override
    public String toString() {
        return "Configuration" + asMap();
    }
}
