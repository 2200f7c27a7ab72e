package json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.module.kotlin.KotlinModule;

/**
 * JSON for the platform calls and the local store.
 */
public final class JsonMapper {
    private static final ObjectMapper MAPPER = createMapper();

    private JsonMapper() {
    }

    public static ObjectMapper createMapper() {
        final ObjectMapper mapper = new ObjectMapper();
        mapper.registerModule(new KotlinModule.Builder().build());
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mapper.configure(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE, true);
        mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        return mapper;
    }

    public static <T> T deserialize(final byte[] bytes, final Class<T> resourceClass) {
        try {
            return MAPPER.readValue(bytes, resourceClass);
        } catch (final Exception e) {
            throw new IllegalStateException("Could not read " + resourceClass.getSimpleName(), e);
        }
    }

    public static byte[] serialize(final Object object) {
        try {
            return MAPPER.writeValueAsBytes(object);
        } catch (final Exception e) {
            throw new IllegalStateException("Could not write " + object.getClass().getSimpleName(), e);
        }
    }
}
