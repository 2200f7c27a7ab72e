/*
 * Builds and sends the platform calls of a sync. Each method turns its endpoint's path template
 * into a full URL with StringHelpers.platformUrl, wraps the consumer and body through params, and
 * hands both, with the channel key, to the REST client. search and updateConsumer give a parser
 * for their resource type and return the parsed body. syncLoyaltyEvent parses nothing and reports
 * only whether the HTTP status was a success.
 */
package sync;

import com.google.android.gms.internal.measurement.StringHelpers;
import com.vallera.podifi.android.lib.resource.core.ConsumerResource;
import com.vallera.podifi.android.lib.resource.core.SearchResource;
import com.vallera.podifi.android.lib.resource.core.SearchResultResource;
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltyEventResource;
import com.vallera.podifi.android.sdk.PodifiSdkConfiguration;

import parser.ResponseParser;
import request.RequestParams;
import rest.RestClient;
import response.ResponseResult;
import sdk.core.LocationProvider;

/**
 * The platform calls of a sync, and what every command's call is made with: the configuration
 * (server URL, channel key, version), the REST client and the location source.
 */
public final class PlatformClientUtils {
    public final PodifiSdkConfiguration configuration;
    public final RestClient restClient;
    public final LocationProvider locationProvider;

    public PlatformClientUtils(final PodifiSdkConfiguration configuration, final RestClient restClient,
                               final LocationProvider locationProvider) {
        this.configuration = configuration;
        this.restClient = restClient;
        this.locationProvider = locationProvider;
    }

    /**
     * Every call builds its request here, so each one carries the channel key, the whitelabel
     * version and the location read from the provider at the moment of the call.
     */
    public RequestParams params(final ConsumerResource consumer, final Object body) {
        return new RequestParams(consumer, configuration.getChannelKey(), body, configuration.getWhitelabelVersion(),
                locationProvider.getLocation());
    }

    public SearchResultResource search(final ConsumerResource consumer, final SearchResource search) {
        final String uri = StringHelpers.platformUrl(configuration, new StringBuilder(), "search/{channelKey}");
        // The parser's class decides what result.body holds; the cast below relies on it being a
        // SearchResultResource.
        final ResponseResult result = restClient.invokeServer(uri, 2, params(consumer, search),
                new ResponseParser(SearchResultResource.class), configuration.getChannelKey());
        return (SearchResultResource) result.body;
    }

    public boolean syncLoyaltyEvent(final ConsumerResource consumer, final LoyaltyEventResource event) {
        final String uri = StringHelpers.platformUrl(configuration, new StringBuilder(), "fortifi/{channelKey}/loyalty/event");
        // No parser is given, because only the HTTP status of this answer is used.
        final ResponseResult result = restClient.invokeServer(uri, 2, params(consumer, event), null,
                configuration.getChannelKey());
        // Only 200, 201 and 204 count as success; every other status gives false.
        return result.httpResponse.status == ResponseStatus.OK || result.httpResponse.status == ResponseStatus.CREATED
                || result.httpResponse.status == ResponseStatus.NO_CONTENT;
    }

    public ConsumerResource updateConsumer(final ConsumerResource consumer) {
        final String uri = StringHelpers.platformUrl(configuration, new StringBuilder(), "core/channel/{channelKey}/consumer");
        // The consumer goes in twice, as the caller in the params and as the body sent; what comes
        // back is the server's version, parsed afresh.
        final ResponseResult result = restClient.invokeServer(uri, 3, params(consumer, consumer),
                new ResponseParser(ConsumerResource.class), configuration.getChannelKey());
        return (ConsumerResource) result.body;
    }
}
