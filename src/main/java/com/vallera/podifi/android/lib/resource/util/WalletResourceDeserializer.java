/*
 * Builds a mixed list of offer and loyalty balance resources from a JSON array. Every element is
 * bound to WalletResource and then wrapped according to which part it contains. The array is read
 * into a tree first and each element is re-read from its own subtree, so a failure on one element
 * is logged and only that element is skipped.
 */
package com.vallera.podifi.android.lib.resource.util;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.TreeNode;

import json.JsonMapper;

import logging.AppLogger;

import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.BaseJsonNode;
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltySchemeBalanceResource;
import com.vallera.podifi.android.lib.resource.incentifi.OfferDeliveryResource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Wallet resource deserializer.
 */

public class WalletResourceDeserializer extends JsonDeserializer<List<Object>> {

    /**
     * Deserialize the offer delivery resource from the tree.
     */
    @Override
    public List<Object> deserialize(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        final List<Object> walletResources = new ArrayList<>();
        final ObjectMapper objectMapper = JsonMapper.createMapper();
        final TreeNode node = objectMapper.readTree(jp);

        AppLogger.logger.debug("TreeNode size: %s", node.size());
        for (int i = 0, l = node.size(); i < l; i++) {
            try {
                final WalletResource walletResource = objectMapper.readValue(
                        ((BaseJsonNode) (node.get(i))).traverse(), WalletResource.class);
                // readValue yields null for a JSON null element, which is skipped without a log
                // entry.
                if (walletResource != null) {
                    // An offer wins when both offer and loyalty scheme are set. An element with
                    // neither gets a warning and is not added, so the result may be shorter than
                    // the input.
                    if (walletResource.getOffer() != null) {
                        walletResources.add(new OfferDeliveryResource(walletResource));
                    } else if (walletResource.getLoyaltyScheme() != null) {
                        walletResources.add(new LoyaltySchemeBalanceResource(walletResource));
                    } else {
                        AppLogger.logger.warn("Wallet resource does not include offer nor scheme!");
                    }

                    AppLogger.logger.debug("Deserialized value of type: %s", WalletResource.class);
                }
            } catch (final Exception e) {
                AppLogger.logger.error(e, "Could not deserialize!");
            }
        }

        return walletResources;
    }
}
