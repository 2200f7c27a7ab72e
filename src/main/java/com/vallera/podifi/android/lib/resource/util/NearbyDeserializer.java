/*
 * Deserializes a JSON array of mixed nearby items into a list of typed objects, picking each
 * element's class from its "type" field. The whole array is first read into a tree, and then each
 * element is read again on its own with a fresh mapper from JsonMapper. One bad element is
 * therefore logged and skipped without losing the rest, so the result can be shorter than the
 * input but never contains nulls.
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
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltySchemeResource;
import com.vallera.podifi.android.lib.resource.incentifi.OfferResource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NearbyDeserializer extends JsonDeserializer<List<Object>> {

	@Override
	public List<Object> deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
		List<Object> result = new ArrayList<>();

		ObjectMapper objectMapper = JsonMapper.createMapper();
		// readTree consumes the whole current value from the parser, so the loop below works only
		// on the in-memory tree.
		TreeNode rootNode = objectMapper.readTree(jp);

		AppLogger.logger.log("TreeNode size: " + rootNode.size());

		// If the root is an object rather than an array, get(index) returns null, and each
		// iteration then fails into the catch block below.
		int size = rootNode.size();

		for (int index = 0; index < size; index++) {
			try {
				TreeNode node = rootNode.get(index);

				TreeNode typeNode = node.get("type");

				Object value = null;

				// A type given as an object or an array, or one that is absent, is treated as
				// missing, and the element is skipped.
				if (typeNode != null && ((JsonNode) typeNode).isValueNode()) {
					String type = ((ValueNode) typeNode).asText();

					AppLogger.logger.log("Type:" + type);

					// Matching ignores case, so "Monetary" becomes an OfferResource and "POINT" a
					// LoyaltySchemeResource. For example, the elements stamp, voucher and untyped
					// yield one item.
					if (type.equalsIgnoreCase("monetary")) {
						// traverse opens a new parser over just this element, so it can be bound
						// to the chosen class.
						value = objectMapper.readValue(((BaseJsonNode) node).traverse(), OfferResource.class);
					} else if (type.equalsIgnoreCase("stamp") || type.equalsIgnoreCase("point")) {
						value = objectMapper.readValue(((BaseJsonNode) node).traverse(), LoyaltySchemeResource.class);
					} else {
						AppLogger.logger.logWarning("Unknown type, not deserializing: " + type);
					}

				} else {
					AppLogger.logger.log("No type node: %s", node);
				}

				if (value != null) {
					result.add(value);

					AppLogger.logger.log("Deserialized value of type: " + value.getClass());
				}

			} catch (Exception exception) {
				AppLogger.logger.logException(exception, "Could not deserialize!");
			}
		}

		AppLogger.logger.log("Returning nearby of size [%s]", result.size());

		return result;
	}

}
