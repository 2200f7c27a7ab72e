package app.api;

/** A client connected to a remote service. */
public interface ApiClient {
}
