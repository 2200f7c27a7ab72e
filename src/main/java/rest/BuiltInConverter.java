package rest;

import retrofit2.Converter;

/**
 * Marks the place of Retrofit's built-in converters (bodies, Void, Unit) in the converter list.
 * Retrofit adds those itself, so this factory answers for no type.
 */
public final class BuiltInConverter extends Converter.Factory {
    public boolean enabled;
}
