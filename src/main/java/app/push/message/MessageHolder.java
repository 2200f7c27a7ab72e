/*
 * Holds one PushMessage2 in a final field; the static initializer sets unsetValue to zero when the
 * class loads.
 */
package app.push.message;

import com.google.firebase.encoders.proto.AtProtobuf;

public final class MessageHolder {

    public static final int unsetValue;

    public final PushMessage2 message;

    static {
        unsetValue = 0;
        new AtProtobuf().tag(2);
    }

    public MessageHolder(PushMessage2 message) {
        this.message = message;
    }
}
