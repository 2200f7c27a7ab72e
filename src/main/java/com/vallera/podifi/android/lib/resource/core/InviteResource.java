/*
 * Binds an invite's JSON to three string fields, each under its @JsonProperty name, ignoring any
 * other member. Status is stored as raw text, so no set of allowed values is checked here, and
 * absent members leave their fields null.
 */
package com.vallera.podifi.android.lib.resource.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vallera.podifi.android.sdk.model.Invite;

/**
 * An invite the consumer sent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InviteResource implements Invite {

    @JsonProperty("inviteToken")
    private String inviteToken;

    @JsonProperty("name")
    private String name;

    @JsonProperty("status")
    private String status;

    public InviteResource() {
    }

    public String getInviteToken() {
        return inviteToken;
    }

    public void setInviteToken(final String inviteToken) {
        this.inviteToken = inviteToken;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(final String status) {
        this.status = status;
    }
}
