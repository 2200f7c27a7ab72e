package app.tasks;

import android.location.Location;
import app.api.ApiClient;
import com.google.android.gms.tasks.TaskCompletionSource;

/** A call run against a connected client that completes a task. */
public interface ClientCall {
    void requestLastLocation(ApiClient client, TaskCompletionSource<Location> result);
}
