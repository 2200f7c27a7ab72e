/*
 * Mutable bundle of store, client, scheduler and settings references that callers fill in and read
 * directly.
 */
package app.session;

import app.rewards.ObjectHolder;

import client.Client;

import settings.Settings;

import store.Store;

public final class SessionComponents {
    public Store store;
    public Client client;
    public ObjectHolder scheduler;
    public Settings settings;
}
