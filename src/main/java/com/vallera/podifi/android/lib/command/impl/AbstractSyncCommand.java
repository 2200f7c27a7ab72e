package com.vallera.podifi.android.lib.command.impl;

import android.content.Context;

import com.google.android.gms.internal.measurement.StringHelpers;
import com.vallera.podifi.android.lib.resource.core.ConsumerResource;
import com.vallera.podifi.android.lib.resource.core.DeviceResource;
import com.vallera.podifi.android.sdk.PodifiSdkConfiguration;
import com.vallera.podifi.android.sdk.message.BaseMessage;
import com.vallera.podifi.android.sdk.message.MessageListener;

import command.Command;
import database.DatabaseHandler;
import logging.AppLogger;
import mapping.JsonMapper;
import parser.ResponseParser;
import push.PushTokens;
import response.HttpResponseInfo;
import response.ResponseError;
import response.ResponseResult;
import sync.ApiException;
import sync.PlatformClientUtils;

/**
 * Base of the SDK's commands. run() reads the stored consumer first when loadsConsumer is set,
 * fails at once when the command needs a consumer and none is logged in, then calls execute().
 * A platform error goes to onError, an unreachable server to onNoConnection and anything else to
 * onFailure. Messages reach the listener on the command's own thread, as the SDK's callers expect:
 * a receiver may wait for them on the main thread, and a listener that touches views posts to the
 * UI thread itself (UiMessageListener, UiUtils.runOnUiThread).
 */
public abstract class AbstractSyncCommand implements Command {
    public final DatabaseHandler databaseHandler;
    public final boolean requiresConsumer;
    public final boolean loadsConsumer;
    public ConsumerResource consumer;
    public MessageListener listener;

    public AbstractSyncCommand(final DatabaseHandler databaseHandler, final boolean requiresConsumer, final boolean loadsConsumer) {
        this.databaseHandler = databaseHandler;
        this.requiresConsumer = requiresConsumer;
        this.loadsConsumer = loadsConsumer;
    }

    public abstract Object execute();

    public abstract void onFailure();

    public void onNoConnection() {
        onFailure();
    }

    public void onError(final ResponseError error) {
        onFailure();
    }

    public final void setListener(final MessageListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        try {
            if (loadsConsumer) {
                consumer = (ConsumerResource) databaseHandler.getConsumer();
            }
            if (requiresConsumer && consumer == null) {
                AppLogger.logger.warn("No consumer logged in for " + getClass().getSimpleName());
                onFailure();
                return;
            }
            execute();
        } catch (final ApiException e) {
            AppLogger.logger.error(e, "Platform call failed in " + getClass().getSimpleName());
            if (e.error != null) {
                onError(e.error);
            } else if (e.sslError) {
                onFailure();
            } else {
                onNoConnection();
            }
        } catch (final Exception e) {
            AppLogger.logger.error(e, "Command failed: " + getClass().getSimpleName());
            onFailure();
        }
    }

    /** The device as the platform keeps it with the consumer: this phone's details and push tokens. */
    public static DeviceResource deviceInfo(final DeviceResource device, final Context context) {
        JsonMapper.applyDeviceInfo(device, context);
        PushTokens.update(device);
        return device;
    }

    /**
     * Sends the body to the channel's consumer path (method numbered as the rest client takes it)
     * and keeps the consumer that the platform answers with; null, after onFailure, when none comes.
     */
    public final ConsumerResource sendConsumer(final PlatformClientUtils utils, final String path, final int method, final Object body) {
        final PodifiSdkConfiguration configuration = utils.configuration;
        final String uri = StringHelpers.platformUrl(configuration, new StringBuilder(), path);
        final ResponseResult result = utils.restClient.invokeServer(uri, method, utils.params(consumer, body),
                new ResponseParser(ConsumerResource.class), configuration.getChannelKey());
        final ConsumerResource answer = (ConsumerResource) result.body;
        if (answer == null) {
            onFailure();
        } else {
            databaseHandler.saveConsumer(answer);
        }
        return answer;
    }

    @SuppressWarnings("unchecked")
    public final void postMessage(final Object message) {
        final MessageListener target = listener;
        if (target == null) {
            AppLogger.logger.warn("No listener for message: " + message);
            return;
        }
        target.onMessage(message);
    }

    /**
     * The message type named by the platform's error code ("FAILED_" + code), else the fallback.
     */
    public static <E extends Enum<E>> E failureType(final Class<E> types, final ResponseError error, final E fallback) {
        final String code = error instanceof HttpResponseInfo ? ((HttpResponseInfo) error).code : null;
        try {
            return code != null ? Enum.valueOf(types, "FAILED_" + code) : fallback;
        } catch (final IllegalArgumentException e) {
            return fallback;
        }
    }

    /**
     * Posts the message with the server's error text.
     */
    public final void postError(final ResponseError error, final Object message) {
        if (message instanceof BaseMessage && error != null) {
            ((BaseMessage) message).errorMessage = error.getMessage();
        }
        postMessage(message);
    }
}
