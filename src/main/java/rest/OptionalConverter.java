package rest;

import retrofit2.Converter;

/**
 * Marks the place of Retrofit's Optional converter in the converter list. Retrofit adds that one
 * itself where the platform has Optional, so this factory answers for no type.
 */
public final class OptionalConverter extends Converter.Factory {
    public static final OptionalConverter INSTANCE = new OptionalConverter();

    private OptionalConverter() {
    }
}
