/*
 * Turns a JSON array of wallet entries into a mixed list of offer and loyalty balance resources,
 * picking each element's class from its "type" text. The whole input is read into a tree first.
 * Each element is then inspected and re-read from its own subtree with the same mapper, so the
 * target class is chosen per element. Elements without a usable type, with an unknown type, or
 * that fail to parse are logged and left out, so the result can be shorter than the input or
 * empty.
 */
package com.vallera.podifi.android.lib.resource.util;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.TreeNode;

import json.JsonMapper;

import logging.AppLogger;

import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.BaseJsonNode;
import com.fasterxml.jackson.databind.node.ValueNode;
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltySchemeBalanceResource;
import com.vallera.podifi.android.lib.resource.incentifi.OfferDeliveryResource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Wallet resource deserializer.
 */

public class WalletDeliveryResourceDeserializer extends JsonDeserializer<List<Object>> {

    /**
     * Deserialize the offer delivery resource from the tree.
     */
    @Override
    public List<Object> deserialize(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        final List<Object> walletResources = new ArrayList<>();
        final ObjectMapper objectMapper = JsonMapper.createMapper();
        // The tree is read outside the per-element try, so input that is not valid JSON throws
        // IOException to the caller instead of giving an empty list.
        final TreeNode node = objectMapper.readTree(jp);

        AppLogger.logger.debug("TreeNode size: %s", node.size());
        for (int i = 0, l = node.size(); i < l; i++) {
            try {
                final TreeNode item = node.get(i);
                final TreeNode typeNode = item.get("type");

                Object walletItemResource = null;

                if (typeNode != null) {
                    /*
                     * Create a different resource if there is a 'type' field.
                     */
                    final String type;
                    // Only scalar nodes can supply a type name; an array, object or missing node
                    // is logged and the element is dropped.
                    switch (((JsonNode) typeNode).getNodeType()) {
                        case ARRAY:
                        case MISSING:
                        case OBJECT:
                            AppLogger.logger.debug("No type node: %s", item);
                            break;
                        default:
                            // textValue gives null for non-text scalars such as a number or JSON
                            // null, so the comparison below throws and the catch drops the
                            // element.
                            type = ((ValueNode) typeNode).textValue();
                            AppLogger.logger.debug("Type: %s", type);

                            // Matching ignores case, so "monetary" and "Point" both match.
                            // MONETARY maps to an offer delivery, and STAMP, POINT and
                            // STORED_VALUE map to a loyalty balance.
                            if (type.equalsIgnoreCase("MONETARY")) {
                                walletItemResource = objectMapper.readValue(
                                        ((BaseJsonNode) item).traverse(), OfferDeliveryResource.class);
                            } else if (type.equalsIgnoreCase("STAMP") ||
                                    type.equalsIgnoreCase("POINT") ||
                                    type.equalsIgnoreCase("STORED_VALUE")) {
                                walletItemResource = objectMapper.readValue(
                                        ((BaseJsonNode) item).traverse(), LoyaltySchemeBalanceResource.class);
                            } else {
                                AppLogger.logger.info("Unknown type, not deserializing: %s, node: %s",
                                        type, item);
                            }
                            break;
                    }
                } else {
                    AppLogger.logger.debug("No type node: %s", item);
                }

                if (walletItemResource != null) {
                    walletResources.add(walletItemResource);
                    AppLogger.logger.debug("Deserialized value of type: %s", walletItemResource.getClass());
                }
            } catch (final Exception e) {
                AppLogger.logger.error(e, "Could not deserialize!");
            }
        }

        AppLogger.logger.debug("Returning wallet of size [%s]", walletResources.size());
        return walletResources;
    }
}
