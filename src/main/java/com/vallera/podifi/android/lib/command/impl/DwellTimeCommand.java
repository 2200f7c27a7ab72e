/*
 * Reports a beacon dwell time to the platform and returns the beacon it describes. It builds a
 * DwellTimeResource from the dwell time, tags it with the consumer or, when there is none, the
 * device id, adds the current push token, and sends it to the channel's ibeacon endpoint. On an OK
 * reply with a body, the beacon from the reply gets the request's identifying fields copied onto
 * it, is posted as SUCCESS and returned; otherwise null is returned.
 */
package com.vallera.podifi.android.lib.command.impl;

import android.content.Context;

import com.google.android.gms.internal.measurement.StringHelpers;
import com.vallera.podifi.android.lib.resource.core.BeaconResource;
import com.vallera.podifi.android.lib.resource.core.BeaconResourceWrapper;
import com.vallera.podifi.android.lib.resource.core.ConsumerResource;
import com.vallera.podifi.android.lib.resource.core.DeviceResource;
import com.vallera.podifi.android.lib.resource.core.DwellTimeResource;
import com.vallera.podifi.android.sdk.PodifiSdkConfiguration;
import com.vallera.podifi.android.sdk.message.DwellTimeMessage;
import com.vallera.podifi.android.sdk.model.DwellTime;

import database.DatabaseHandler;
import device.DeviceIds;
import push.PushTokens;
import sdk.core.LocationProvider;
import parser.ResponseParser;
import sync.PlatformClientUtils;
import sync.ResponseStatus;
import request.RequestParams;
import response.HttpResponseInfo;
import response.ResponseResult;

public final class DwellTimeCommand extends AbstractSyncCommand {
    /**
     * Used only for the device-id fallback when no consumer is set.
     */
    public final Context context;
    public final DwellTime dwellTime;
    public final PlatformClientUtils platformClientUtils;

    public DwellTimeCommand(Context context, DatabaseHandler databaseHandler, PlatformClientUtils platformClientUtils, DwellTime dwellTime) {
        super(databaseHandler, false, true);
        this.platformClientUtils = platformClientUtils;
        this.dwellTime = dwellTime;
        this.context = context;
    }

    @Override
    public final Object execute() {
        DwellTimeResource beaconRequest = DwellTimeResource.get(this.dwellTime);
        ConsumerResource consumer = this.consumer;

        // With a consumer, both username and user key are sent; without one, only a consumer key
        // equal to the device id is set and no username.
        if (consumer != null) {
            beaconRequest.setUsername(consumer.getUserName());
            beaconRequest.setConsumerKey(this.consumer.getUserKey());
        } else {
            beaconRequest.setConsumerKey(DeviceIds.getDeviceId(this.context));
        }

        // A fresh DeviceResource serves only as a carrier: PushTokens.update fills it and only its
        // push token is read.
        DeviceResource device = new DeviceResource();
        PushTokens.update(device);
        beaconRequest.setPushToken(device.getPushToken());
        StringBuilder sb = new StringBuilder();
        PlatformClientUtils clientUtils = this.platformClientUtils;
        PodifiSdkConfiguration configuration = clientUtils.configuration;
        String uri = StringHelpers.platformUrl(configuration, sb, "core/channel/{channelKey}/ibeacon");
        RequestParams requestParams = new RequestParams(this.consumer, configuration.getChannelKey(), beaconRequest, configuration.getWhitelabelVersion(), ((LocationProvider) clientUtils.locationProvider).getLocation());
        // The reply is parsed into a BeaconResourceWrapper, and the channel key fills the
        // {channelKey} placeholder.
        ResponseResult responseResult = clientUtils.restClient.invokeServer(uri, 2, requestParams, new ResponseParser(BeaconResourceWrapper.class), new Object[]{configuration.getChannelKey()});
        BeaconResource resource = null;
        ResponseStatus status = ((HttpResponseInfo) responseResult.httpResponse).status;
        // All three checks must pass; any other status or a missing body leaves resource null.
        if (status != null && status == ResponseStatus.OK && responseResult.body != null) {
            resource = ((BeaconResourceWrapper) responseResult.body).getBeacon();
            // The request's uuid, major, minor and site key overwrite whatever the reply carried,
            // so the returned beacon matches the identifiers that were reported.
            resource.setUuid(beaconRequest.getUuid());
            resource.setMajor(beaconRequest.getMajor());
            resource.setMinor(beaconRequest.getMinor());
            resource.setSiteKey(beaconRequest.getSiteKey());
        }

        // When resource is null, nothing is posted here; the FAILED message is posted only from
        // onFailure.
        if (resource != null) {
            this.postMessage(new DwellTimeMessage(DwellTimeMessage.Type.SUCCESS, resource));
        }

        return resource;
    }

    @Override
    public final void onFailure() {
        postMessage(new DwellTimeMessage(DwellTimeMessage.Type.FAILED, null));
    }
}
