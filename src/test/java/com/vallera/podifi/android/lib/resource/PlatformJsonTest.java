/*
 * Each test reads a JSON fixture from the classpath folder /platform/, turns it into an SDK
 * resource with JsonMapper.deserialize, serializes that resource back, and compares the two JSON
 * trees with assertKept. The comparison walks only the input tree, so every input field must
 * survive the round trip, but extra output fields are allowed. The search-result test also checks
 * that the mixed wallet and nearby lists come back as the right resource subtypes.
 */
package com.vallera.podifi.android.lib.resource;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vallera.podifi.android.lib.resource.core.ConsumerResource;
import com.vallera.podifi.android.lib.resource.core.SearchResultResource;
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltySchemeBalanceResource;
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltySchemeResource;
import com.vallera.podifi.android.lib.resource.incentifi.OfferDeliveryResource;
import com.vallera.podifi.android.lib.resource.incentifi.OfferResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;

import json.JsonMapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A search result and a consumer in the platform's JSON, read into the SDK's resources (through
 * their deserializers) and written back, keep every field.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlatformJsonTest {

    private static byte[] read(final String name) throws Exception {
        // The path is absolute from the classpath root, and try-with-resources closes the stream
        // once all bytes are read.
        try (InputStream in = PlatformJsonTest.class.getResourceAsStream("/platform/" + name)) {
            return in.readAllBytes();
        }
    }

    /**
     * Recurses through the input tree. The path grows into a location such as
     * "searchResult.wallet[0].offerKey", which becomes the failure message.
     */
    private static void assertKept(final String path, final JsonNode in, final JsonNode out) {
        // JsonNode.get returns null for a missing key or index, so a dropped field fails here and
        // names its path.
        assertNotNull(path + " is lost", out);
        if (in.isObject()) {
            for (final Iterator<Map.Entry<String, JsonNode>> it = in.fields(); it.hasNext(); ) {
                final Map.Entry<String, JsonNode> field = it.next();
                // Calling get on an output node that is not an object also returns null, so an
                // object replaced by a scalar reports as lost.
                assertKept(path + "." + field.getKey(), field.getValue(), out.get(field.getKey()));
            }
        } else if (in.isArray()) {
            // Checking the size first means an added or removed element fails here rather than at
            // a single index.
            assertEquals(path, in.size(), out.size());
            for (int i = 0; i < in.size(); i++) {
                assertKept(path + "[" + i + "]", in.get(i), out.get(i));
            }
        } else if (in.isNumber()) {
            // Numbers compare as doubles with zero tolerance, so 5 and 5.0 match. A non-numeric
            // output node reads as 0.0 and only matches an input of zero.
            assertEquals(path, in.doubleValue(), out.doubleValue(), 0.0);
        } else {
            // Strings, booleans and nulls compare by text, so true and "true" are equal, and JSON
            // null reads as "null".
            assertEquals(path, in.asText(), out.asText());
        }
    }

    @Test
    public void searchResultKeepsItsFields() throws Exception {
        final byte[] json = read("search-result.json");
        final SearchResultResource result = JsonMapper.deserialize(json, SearchResultResource.class);
        // The fixture's list order is fixed, so index 0 and index 1 each name the subtype the
        // deserializer must choose for that element.
        assertTrue(result.getWallet().get(0) instanceof OfferDeliveryResource);
        assertTrue(result.getWallet().get(1) instanceof LoyaltySchemeBalanceResource);
        assertTrue(result.getNearby().get(0) instanceof OfferResource);
        assertTrue(result.getNearby().get(1) instanceof LoyaltySchemeResource);

        // A single mapper reads both byte arrays, so both trees are parsed under the same
        // configuration.
        final ObjectMapper mapper = JsonMapper.createMapper();
        assertKept("searchResult", mapper.readTree(json), mapper.readTree(JsonMapper.serialize(result)));
    }

    @Test
    public void consumerKeepsItsFields() throws Exception {
        final byte[] json = read("consumer.json");
        final ConsumerResource consumer = JsonMapper.deserialize(json, ConsumerResource.class);
        final ObjectMapper mapper = JsonMapper.createMapper();
        assertKept("consumer", mapper.readTree(json), mapper.readTree(JsonMapper.serialize(consumer)));
    }
}
