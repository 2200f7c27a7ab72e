package app.push.message;

import encoding.NumberedEnum;

/**
 * Encoded value is the explicit number, not the ordinal; keep numbers stable when adding
 * constants.
 */
public enum MessageType implements NumberedEnum {
    UNKNOWN(0),
    DATA_MESSAGE(1),
    TOPIC(2),
    DISPLAY_NOTIFICATION(3);

    public final int number;

    MessageType(int number) {
        this.number = number;
    }

    @Override
    public final int getNumber() {
        return this.number;
    }
}
