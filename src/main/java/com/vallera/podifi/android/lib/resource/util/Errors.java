/*
 * Turns a failed response into a list of Error values. parse casts the ResponseError to
 * HttpResponseInfo to reach its body, tries to map that body with a mapper from JsonMapper, and
 * then adds whatever toErrors returns. Mapping failures are logged and swallowed, so callers get a
 * list rather than an exception.
 */
package com.vallera.podifi.android.lib.resource.util;

import response.HttpResponseInfo;
import response.ResponseError;

import config.AppConfiguration;

import json.JsonMapper;

import keys.KeyBuilder;

import logging.AppLogger;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

public class Errors {

	public static List<Error> parse(ResponseError exception) {
		List<Error> result = new ArrayList<>();

		AppLogger.logger.log("Parsing errors!");

		// A null exception or a null body skips all mapping and returns the empty list. A non-null
		// exception must also be an HttpResponseInfo, or the cast throws ClassCastException.
		if (exception != null && ((HttpResponseInfo) exception).getBody() != null) {
			final ObjectMapper objectMapper = JsonMapper.createMapper();

			try {
				objectMapper.readValue(((HttpResponseInfo) exception).getBody(), AppConfiguration.class);
				AppLogger.logger.log("Parsed errors resource:null");
			} catch (Exception ex) {
				AppLogger.logger.log("Failed to parse errors from body, might be there is no errors element");
			}

			result.addAll(toErrors((AppConfiguration) null));
		}

		return result;
	}

	/**
	 * Logs the payload, then returns a new list to which nothing is added.
	 */
	private static List<Error> toErrors(AppConfiguration payload) {
		List<Error> errors = new ArrayList<>();

		AppLogger.logger.log("simple errors:" + payload);

		return errors;
	}

    /**
     * One entry of the parsed result, pairing a numeric code with a text description.
     */
    public interface Error {
		int getCode();
		String getDescription();
	}

}
