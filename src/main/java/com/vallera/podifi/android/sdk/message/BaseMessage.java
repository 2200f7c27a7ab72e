package com.vallera.podifi.android.sdk.message;

/**
 * Base of the SDK's messages: the platform's error text, if any, and why a call failed beyond its
 * type (a failed secure connection).
 */
public abstract class BaseMessage {

    public enum TypeExtension {
        NONE,
        FAILED_SSL
    }

    /**
     * The error text the platform gave for a failed call, or null.
     */
    public String errorMessage;

    private TypeExtension typeExtension = TypeExtension.NONE;

    public TypeExtension getTypeExtension() {
        return typeExtension;
    }

    public void setTypeExtension(final TypeExtension typeExtension) {
        this.typeExtension = typeExtension;
    }
}
