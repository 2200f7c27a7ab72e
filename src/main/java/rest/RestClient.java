/*
 * Performs one blocking platform call per invokeServer. The URL is built first: placeholders are
 * filled and encoded by expand, then a Map body is appended as the query. The connection gets a
 * timeout, headers and any JSON body, and the answer is read whole before the status is examined.
 * A 2xx answer is parsed by the given ResponseParser. Any other status, and any connection or SSL
 * failure, becomes an ApiException. The connection is disconnected on every path.
 */
package rest;

import android.location.Location;

import com.vallera.podifi.android.lib.resource.core.ConsumerResource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLException;

import json.JsonMapper;
import logging.AppLogger;
import parser.ResponseParser;
import request.RequestParams;
import requests.RequestMethods;
import response.HttpResponseInfo;
import response.ResponseResult;
import sync.ApiException;

/**
 * Makes one JSON call to the platform: fills the path's placeholders from the arguments in order,
 * sends the channel, consumer, version and location as headers, a map of parameters as the query
 * and any other object as the JSON body. A 2xx answer is parsed; any other becomes an ApiException
 * carrying the status and the server's error code and message.
 */
public class RestClient {
    /**
     * Matches a brace pair with at least one non-brace character inside, so a literal "{}" is left
     * as it is.
     */
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{[^}]+\\}");

    /**
     * Used for both the connect timeout and the read timeout; it is public and mutable, and it is
     * read at each call.
     */
    public int timeoutMillis = 30000;

    public ResponseResult invokeServer(final String uri, final int method, final RequestParams params,
                                       final ResponseParser parser, final Object... uriVariables) {
        // An unknown method number throws here, before any URL is built or any connection is
        // opened.
        final String methodName = RequestMethods.fromValue(method).name();
        // Example: "/consumers/{key}/offers/{id}" with ("a b", 7) becomes
        // "/consumers/a%20b/offers/7".
        final StringBuilder url = new StringBuilder(expand(uri, uriVariables));
        byte[] body = null;
        // A Map always becomes the query string, whatever the HTTP method, and entries with null
        // values are skipped.
        if (params != null && params.body instanceof Map) {
            // Example: "/x?y=1" with {a=2} becomes "/x?y=1&a=2", while "/x" with the same map
            // becomes "/x?a=2".
            char separator = url.indexOf("?") < 0 ? '?' : '&';
            for (final Map.Entry<?, ?> entry : ((Map<?, ?>) params.body).entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                url.append(separator).append(encode(String.valueOf(entry.getKey()))).append('=')
                        .append(encode(String.valueOf(entry.getValue())));
                separator = '&';
            }
        } else if (params != null && params.body != null) {
            // Any non-Map object is sent as the JSON body; a null body sends nothing.
            body = JsonMapper.serialize(params.body);
        }

        AppLogger.logger.debug("Platform call %s %s", methodName, url);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            connection.setRequestMethod(methodName);
            connection.setRequestProperty("Accept", "application/json");
            if (params != null) {
                addHeaders(connection, params);
            }
            // The body must be written before getResponseCode, because that call sends the request
            // and later writes would fail.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                final OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            final int statusCode = connection.getResponseCode();
            // Error statuses are read from the error stream, which may be null; read then gives an
            // empty array.
            final byte[] answer = read(statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream());
            // Only 2xx answers are parsed; with no parser, the result's body is null.
            if (statusCode >= 200 && statusCode < 300) {
                final Object parsed = parser != null ? parser.parse(answer) : null;
                return new ResponseResult(new HttpResponseInfo(statusCode, null, null, answer), parsed);
            }
            String code = null;
            String message = null;
            // Any failure here, including a body that is not a JSON object, leaves the raw body
            // text as the message.
            try {
                if (answer.length > 0) {
                    final Map<?, ?> error = JsonMapper.deserialize(answer, Map.class);
                    code = error.get("code") != null ? String.valueOf(error.get("code")) : null;
                    message = error.get("message") != null ? String.valueOf(error.get("message")) : null;
                }
            } catch (final Exception e) {
                message = new String(answer);
            }
            final HttpResponseInfo info = new HttpResponseInfo(statusCode, code, message, answer);
            throw new ApiException("Platform answered " + statusCode + " for " + methodName + " " + uri, info, false, null);
        } catch (final SSLException e) {
            throw new ApiException("SSL error calling " + uri, null, true, e);
        } catch (final IOException e) {
            throw new ApiException("Could not reach " + uri, null, false, new RestClientException(e.getMessage(), e));
        } finally {
            // Releases the connection on every path, including after an exception is thrown.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Each header is set only when its value is present; the location is sent as
     * "latitude,longitude".
     */
    private static void addHeaders(final HttpURLConnection connection, final RequestParams params) {
        if (params.channelKey != null) {
            connection.setRequestProperty("X-Channel-Key", params.channelKey);
        }
        if (params.whitelabelVersion != null) {
            connection.setRequestProperty("X-Whitelabel-Version", params.whitelabelVersion);
        }
        final ConsumerResource consumer = params.consumer;
        if (consumer != null && consumer.getUserKey() != null) {
            connection.setRequestProperty("X-Consumer-Key", consumer.getUserKey());
        }
        final Location location = params.location;
        if (location != null) {
            connection.setRequestProperty("X-Location", location.getLatitude() + "," + location.getLongitude());
        }
    }

    /**
     * Values are used in order. Surplus values are ignored, and too few values throw
     * IllegalArgumentException. quoteReplacement stops appendReplacement from reading '$' or '\'
     * as group references.
     */
    private static String expand(final String uri, final Object... uriVariables) {
        final Matcher matcher = PLACEHOLDER.matcher(uri);
        final StringBuffer sb = new StringBuffer();
        int index = 0;
        while (matcher.find()) {
            if (uriVariables == null || index >= uriVariables.length) {
                throw new IllegalArgumentException("Not enough values for the placeholders of " + uri);
            }
            matcher.appendReplacement(sb, Matcher.quoteReplacement(encode(String.valueOf(uriVariables[index++]))));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    private static String encode(final String value) {
        try {
            // URLEncoder writes a space as '+', which is then replaced with %20; a literal '+' is
            // already encoded as %2B, so it is unaffected.
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (final IOException e) {
            // Every Java platform must support UTF-8, so this line is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns an empty array for a null stream. The stream is closed only when reading finishes
     * without an exception.
     */
    private static byte[] read(final InputStream in) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) {
            return out.toByteArray();
        }
        final byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
