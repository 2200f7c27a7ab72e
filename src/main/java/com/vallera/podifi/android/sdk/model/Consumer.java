/*
 * Defines the consumer as a set of abstract getters, with ConsumerResource as the type the Builder
 * creates, plus hasContent, which decides whether any personal detail is present. New or edited
 * consumers come from the nested Builder, which writes straight into one ConsumerResource and
 * hands that same object out from build.
 */
package com.vallera.podifi.android.sdk.model;

import android.graphics.Bitmap;

import com.vallera.podifi.android.lib.resource.core.ConsumerResource;

import java.util.Map;

/**
 * The app's user as the platform knows them.
 */
public abstract class Consumer {

    public abstract String getUserKey();

    public abstract String getUserName();

    public abstract String getEmail();

    public abstract String getPassword();

    public abstract String getFirstName();

    public abstract String getLastName();

    /**
     * Date of birth as the platform's "yyyy-MM-dd'T'HH:mm:ss'Z'" text.
     */
    public abstract String getDob();

    public abstract String getMonthYearOfBirth();

    public abstract Sex getSex();

    public abstract String getPhoneNumber();

    public abstract String getPostcode();

    public abstract String getMembershipNumber();

    public abstract String getInviteId();

    public abstract Map<String, String> getAttributes();

    public abstract boolean getEmailVerified();

    public abstract boolean getSmsVerified();

    public abstract boolean getRateApp();

    public abstract String getImageUrl();

    /**
     * A membership photo picked on this device, to upload; never sent as JSON.
     */
    public abstract Bitmap getImage();

    public abstract String getPassbookUrl();

    public abstract String getAzureJwt();

    /**
     * Whether any of the consumer's own details is given.
     */
    public boolean hasContent() {
        // A string counts only when it is non-null and non-empty, so "" and null are treated
        // alike. A consumer with only a password and a sex set, or with an empty attributes map,
        // gives false. One with postcode "x" gives true. Text of only spaces counts as content,
        // because isEmpty does not trim.
        return !isEmpty(getUserName()) || !isEmpty(getEmail()) || !isEmpty(getFirstName())
                || !isEmpty(getLastName()) || !isEmpty(getDob()) || !isEmpty(getPhoneNumber())
                || !isEmpty(getPostcode()) || getImage() != null
                || (getAttributes() != null && !getAttributes().isEmpty());
    }

    private static boolean isEmpty(final String text) {
        return text == null || text.isEmpty();
    }

    /**
     * Only the fields with setters here can be changed. The rest, such as the user key or
     * membership number, come only from the consumer copied in the second constructor.
     */
    public static class Builder {

        private final ConsumerResource consumer;

        public Builder() {
            consumer = new ConsumerResource();
        }

        /**
         * Starts from a copy of the given consumer, so the consumer itself is not changed.
         */
        public Builder(final Consumer consumer) {
            // A null consumer falls back to an empty resource instead of failing.
            this.consumer = consumer != null ? new ConsumerResource(consumer) : new ConsumerResource();
        }

        /**
         * Returns the builder's own resource, not a copy, so a setter called after build also
         * changes the consumer already returned.
         */
        public Consumer build() {
            return consumer;
        }

        public Builder setUserName(final String userName) {
            consumer.setUserName(userName);
            return this;
        }

        public Builder setEmail(final String email) {
            consumer.setEmail(email);
            return this;
        }

        public Builder setPassword(final String password) {
            consumer.setPassword(password);
            return this;
        }

        public Builder setFirstName(final String firstName) {
            consumer.setFirstName(firstName);
            return this;
        }

        public Builder setLastName(final String lastName) {
            consumer.setLastName(lastName);
            return this;
        }

        public Builder setDob(final String dob) {
            consumer.setDob(dob);
            return this;
        }

        public Builder setSex(final Sex sex) {
            consumer.setSex(sex);
            return this;
        }

        public Builder setPhoneNumber(final String phoneNumber) {
            consumer.setPhoneNumber(phoneNumber);
            return this;
        }

        public Builder setPostcode(final String postcode) {
            consumer.setPostcode(postcode);
            return this;
        }

        public Builder setInviteId(final String inviteId) {
            consumer.setInviteId(inviteId);
            return this;
        }

        public Builder setAttributes(final Map<String, String> attributes) {
            consumer.setAttributes(attributes);
            return this;
        }

        public Builder setImage(final Bitmap image) {
            consumer.setImage(image);
            return this;
        }

        public Builder setRateApp(final boolean rateApp) {
            consumer.setRateApp(rateApp);
            return this;
        }
    }
}
