package app.push.message;

import encoding.NumberedEnum;

/**
 * getNumber returns the assigned number, not the ordinal, so reordering constants keeps encoded
 * values.
 */
public enum EventType implements NumberedEnum {
    UNKNOWN_EVENT(0),
    MESSAGE_DELIVERED(1),
    MESSAGE_OPEN(2);

    public final int number;

    EventType(int number) {
        this.number = number;
    }

    @Override
    public final int getNumber() {
        return this.number;
    }
}
