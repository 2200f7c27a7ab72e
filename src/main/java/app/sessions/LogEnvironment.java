/*
 * Lists the log environments. Each carries the fixed int that getNumber reports for protobuf
 * encoding, from UNKNOWN as 0 to PROD as 3.
 */
package app.sessions;

import com.google.firebase.encoders.proto.ProtoEnum;

public enum LogEnvironment implements ProtoEnum {
    LOG_ENVIRONMENT_UNKNOWN(0),
    LOG_ENVIRONMENT_AUTOPUSH(1),
    LOG_ENVIRONMENT_STAGING(2),
    LOG_ENVIRONMENT_PROD(3);

    /**
     * Wire number reported by getNumber; it is set per constant and does not depend on declaration
     * order.
     */
    public final int value;

    LogEnvironment(int value) {
        this.value = value;
    }

    @Override
    public final int getNumber() {
        return this.value;
    }
}
