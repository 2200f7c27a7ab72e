/*
 * Moves a consumer between the app model and the platform's JSON. The copy constructor builds a
 * resource from any Consumer, and Jackson then reads or writes every field under its @JsonProperty
 * name, ignoring unknown members on read. The image Bitmap is marked @JsonIgnore on its field,
 * getter and setter, so it never goes into or comes out of JSON, yet the copy constructor carries
 * it across. Of the two nested values, the constructor copies the attributes map but shares the
 * device instance.
 */
package com.vallera.podifi.android.lib.resource.core;

import android.graphics.Bitmap;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vallera.podifi.android.sdk.model.Consumer;
import com.vallera.podifi.android.sdk.model.Sex;

import java.util.HashMap;
import java.util.Map;

/**
 * The consumer as the platform sends and takes it. The membership photo (image) stays on the device.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsumerResource extends Consumer {

    @JsonProperty("userKey")
    private String userKey;

    @JsonProperty("userName")
    private String userName;

    @JsonProperty("email")
    private String email;

    @JsonProperty("password")
    private String password;

    @JsonProperty("firstName")
    private String firstName;

    @JsonProperty("lastName")
    private String lastName;

    /**
     * dob and monthYearOfBirth are separate strings. Neither is parsed or checked against the
     * other here.
     */
    @JsonProperty("dob")
    private String dob;

    @JsonProperty("monthYearOfBirth")
    private String monthYearOfBirth;

    @JsonProperty("sex")
    private Sex sex;

    @JsonProperty("phoneNumber")
    private String phoneNumber;

    @JsonProperty("postcode")
    private String postcode;

    @JsonProperty("membershipNumber")
    private String membershipNumber;

    @JsonProperty("inviteId")
    private String inviteId;

    /**
     * Starts as an empty map, so a freshly built resource returns an empty map rather than null.
     * setAttributes or a JSON "attributes": null can still store null.
     */
    @JsonProperty("attributes")
    private Map<String, String> attributes = new HashMap<>();

    @JsonProperty("emailVerified")
    private boolean emailVerified;

    @JsonProperty("smsVerified")
    private boolean smsVerified;

    @JsonProperty("rateApp")
    private boolean rateApp;

    @JsonProperty("imageUrl")
    private String imageUrl;

    /**
     * Excluded from JSON in both directions. Only the copy constructor and setImage fill it.
     */
    @JsonIgnore
    private Bitmap image;

    @JsonProperty("passbookUrl")
    private String passbookUrl;

    @JsonProperty("azureJwt")
    private String azureJwt;

    /**
     * Filled only through setDevice, the JSON "device" member, or by the copy constructor from
     * another ConsumerResource.
     */
    @JsonProperty("device")
    private DeviceResource device;

    public ConsumerResource() {
    }

    /**
     * A copy of the given consumer; the device is kept when the consumer is a resource.
     */
    public ConsumerResource(final Consumer consumer) {
        // Each value is taken from the source's getters as is. A null consumer throws
        // NullPointerException here.
        this.userKey = consumer.getUserKey();
        this.userName = consumer.getUserName();
        this.email = consumer.getEmail();
        this.password = consumer.getPassword();
        this.firstName = consumer.getFirstName();
        this.lastName = consumer.getLastName();
        this.dob = consumer.getDob();
        this.monthYearOfBirth = consumer.getMonthYearOfBirth();
        this.sex = consumer.getSex();
        this.phoneNumber = consumer.getPhoneNumber();
        this.postcode = consumer.getPostcode();
        this.membershipNumber = consumer.getMembershipNumber();
        this.inviteId = consumer.getInviteId();
        // The source map is copied into a new HashMap, so adding or removing entries on either
        // side leaves the other alone. A null source map keeps the empty default rather than null.
        if (consumer.getAttributes() != null) {
            this.attributes = new HashMap<>(consumer.getAttributes());
        }
        this.emailVerified = consumer.getEmailVerified();
        this.smsVerified = consumer.getSmsVerified();
        this.rateApp = consumer.getRateApp();
        this.imageUrl = consumer.getImageUrl();
        // The Bitmap is shared, not copied, so both objects point at the same image.
        this.image = consumer.getImage();
        this.passbookUrl = consumer.getPassbookUrl();
        this.azureJwt = consumer.getAzureJwt();
        // The device is read only from a ConsumerResource source, and any other Consumer leaves it
        // null. When it is read, the same DeviceResource instance is shared with the source.
        if (consumer instanceof ConsumerResource) {
            this.device = ((ConsumerResource) consumer).getDevice();
        }
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(final String userKey) {
        this.userKey = userKey;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(final String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(final String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(final String lastName) {
        this.lastName = lastName;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(final String dob) {
        this.dob = dob;
    }

    public String getMonthYearOfBirth() {
        return monthYearOfBirth;
    }

    public void setMonthYearOfBirth(final String monthYearOfBirth) {
        this.monthYearOfBirth = monthYearOfBirth;
    }

    public Sex getSex() {
        return sex;
    }

    public void setSex(final Sex sex) {
        this.sex = sex;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(final String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(final String postcode) {
        this.postcode = postcode;
    }

    public String getMembershipNumber() {
        return membershipNumber;
    }

    public void setMembershipNumber(final String membershipNumber) {
        this.membershipNumber = membershipNumber;
    }

    public String getInviteId() {
        return inviteId;
    }

    public void setInviteId(final String inviteId) {
        this.inviteId = inviteId;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public void setAttributes(final Map<String, String> attributes) {
        this.attributes = attributes;
    }

    public boolean getEmailVerified() {
        return emailVerified;
    }

    public void setEmailVerified(final boolean emailVerified) {
        this.emailVerified = emailVerified;
    }

    public boolean getSmsVerified() {
        return smsVerified;
    }

    public void setSmsVerified(final boolean smsVerified) {
        this.smsVerified = smsVerified;
    }

    public boolean getRateApp() {
        return rateApp;
    }

    public void setRateApp(final boolean rateApp) {
        this.rateApp = rateApp;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(final String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @JsonIgnore
    public Bitmap getImage() {
        return image;
    }

    @JsonIgnore
    public void setImage(final Bitmap image) {
        this.image = image;
    }

    public String getPassbookUrl() {
        return passbookUrl;
    }

    public void setPassbookUrl(final String passbookUrl) {
        this.passbookUrl = passbookUrl;
    }

    public String getAzureJwt() {
        return azureJwt;
    }

    public void setAzureJwt(final String azureJwt) {
        this.azureJwt = azureJwt;
    }

    public DeviceResource getDevice() {
        return device;
    }

    public void setDevice(final DeviceResource device) {
        this.device = device;
    }
}
