/*
 * Runs one step of consumer verification selected by mode and reports a VerifyConsumerMessage.
 * execute chooses the path and query from mode and sends value as an email, a phone number or a
 * token. It parses the answer into verified. verificationType compares that answer with the
 * consumer loaded before the call. Until execute sets verified, every callback falls back to the
 * mode alone.
 */
package com.vallera.podifi.android.lib.command.impl;

import com.google.android.gms.internal.measurement.StringHelpers;
import com.vallera.podifi.android.lib.resource.core.ConsumerResource;
import com.vallera.podifi.android.sdk.PodifiSdkConfiguration;
import com.vallera.podifi.android.sdk.message.VerifyConsumerMessage;
import com.vallera.podifi.android.sdk.model.ConsumerVerification;

import java.util.HashMap;

import database.DatabaseHandler;
import parser.ResponseParser;
import response.ResponseError;
import response.ResponseResult;
import sync.PlatformClientUtils;

/**
 * Verification of the consumer. Mode 1 asks for a code by email, mode 2 by SMS to a phone number
 * with its country code, mode 3 completes the verification with the code. The consumer the
 * platform returns replaces the stored one.
 */
public final class VerifyConsumerCommand extends AbstractSyncCommand {
    public final int mode;
    public final PlatformClientUtils platformClientUtils;
    public final String value;
    public final String countryCode;
    /** The consumer that the platform answered with. */
    public ConsumerResource verified;

    public VerifyConsumerCommand(DatabaseHandler databaseHandler, int mode, PlatformClientUtils platformClientUtils,
                                 String value, String countryCode) {
        // No consumer is required, but one is loaded when present, and its presence decides
        // whether the answer is stored.
        super(databaseHandler, false, true);
        this.mode = mode;
        this.platformClientUtils = platformClientUtils;
        this.value = value;
        this.countryCode = countryCode;
    }

    @Override
    public final Object execute() {
        HashMap<String, String> query = new HashMap<>();
        String path;
        if (mode == 1) {
            path = "core/channel/{channelKey}/consumer/verify/email";
            query.put("email", value);
        } else if (mode == 2) {
            path = "core/channel/{channelKey}/consumer/verify/phone";
            query.put("phoneNumber", value);
            query.put("countryCode", countryCode);
        } else {
            path = "core/channel/{channelKey}/consumer/verify/complete";
            query.put("token", value);
        }
        PodifiSdkConfiguration configuration = platformClientUtils.configuration;
        String uri = StringHelpers.platformUrl(configuration, new StringBuilder(), path);
        ResponseResult result = platformClientUtils.restClient.invokeServer(uri, 2, platformClientUtils.params(consumer, query),
                new ResponseParser(ConsumerResource.class), configuration.getChannelKey());
        verified = (ConsumerResource) result.body;
        // The answer replaces the stored consumer only when a consumer was loaded before the call;
        // otherwise it is kept only in verified.
        if (verified != null && consumer != null) {
            databaseHandler.saveConsumer(verified);
        }
        // SUCCESS is posted on every path that reaches here; the body only decides storage and the
        // reported type.
        postMessage(new VerifyConsumerMessage(VerifyConsumerMessage.Type.SUCCESS, verificationType()));
        return Boolean.TRUE;
    }

    /**
     * The verification kind of this command's mode; a completed one names the contact that it
     * verified (as the app's answers show EMAIL and PHONE_NUMBER), when the platform's consumer says.
     */
    public final ConsumerVerification.Type verificationType() {
        // This check needs exactly mode 3 and both consumers. Example: before the call email is
        // false and sms is false; afterwards email is true and sms is false, which gives EMAIL. If
        // email was already true, a newly set sms gives PHONE_NUMBER. Email is checked first, so
        // if both change it reports EMAIL.
        if (mode == 3 && verified != null && consumer != null) {
            if (verified.getEmailVerified() && !consumer.getEmailVerified()) {
                return ConsumerVerification.Type.EMAIL;
            }
            if (verified.getSmsVerified() && !consumer.getSmsVerified()) {
                return ConsumerVerification.Type.PHONE_NUMBER;
            }
        }
        // Otherwise the mode alone decides: 1 is EMAIL, 2 is PHONE_NUMBER, and any other value is
        // COMPLETE. That includes mode 3 when no change is seen.
        return mode == 1 ? ConsumerVerification.Type.EMAIL : mode == 2 ? ConsumerVerification.Type.PHONE_NUMBER : ConsumerVerification.Type.COMPLETE;
    }

    @Override
    public final void onNoConnection() {
        postMessage(new VerifyConsumerMessage(VerifyConsumerMessage.Type.FAILED_NO_CONNECTION, verificationType()));
    }

    @Override
    public final void onFailure() {
        postMessage(new VerifyConsumerMessage(VerifyConsumerMessage.Type.FAILED, verificationType()));
    }

    @Override
    public final void onError(ResponseError responseError) {
        postError(responseError, new VerifyConsumerMessage(VerifyConsumerMessage.Type.FAILED, verificationType()));
    }
}
