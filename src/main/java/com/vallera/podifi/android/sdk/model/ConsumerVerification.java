/*
 * Builds immutable verification requests through three factories, each filling only the fields its
 * type needs and leaving the rest null. Callers read the type first to know which getters hold
 * values.
 */
package com.vallera.podifi.android.sdk.model;

/**
 * A request to verify the consumer: send a code by email or text message, or complete a
 * verification with the token the consumer received.
 */
public final class ConsumerVerification {

    public enum Type {
        EMAIL,
        PHONE_NUMBER,
        COMPLETE
    }

    private final Type type;
    private final String email;
    private final String phoneNumber;
    private final String countryCode;
    private final String token;

    /**
     * Private, so every instance comes from one of the factories and its type matches the fields
     * that are filled.
     */
    private ConsumerVerification(final Type type, final String email, final String phoneNumber,
                                 final String countryCode, final String token) {
        this.type = type;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.countryCode = countryCode;
        this.token = token;
    }

    public static ConsumerVerification usingEmail(final String email) {
        return new ConsumerVerification(Type.EMAIL, email, null, null, null);
    }

    /**
     * The country code travels beside the number, so the number is passed on as given, with no
     * prefix added here.
     */
    public static ConsumerVerification usingPhoneNumber(final String phoneNumber, final String countryCode) {
        return new ConsumerVerification(Type.PHONE_NUMBER, null, phoneNumber, countryCode, null);
    }

    public static ConsumerVerification complete(final String token) {
        return new ConsumerVerification(Type.COMPLETE, null, null, null, token);
    }

    public Type getType() {
        return type;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        // Prints only the type, which keeps the email, phone number and token out of logs.
        return "ConsumerVerification type: " + type;
    }
}
