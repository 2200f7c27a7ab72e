/*
 * A FlowCollector whose behaviour is picked by an int kind given at construction, with the target
 * typed to match. Kind 0 stores each emitted SessionData in a SessionStore's currentSessionData.
 * Kind 1 ignores the value and dispatches 2 on an EventRelay's dispatcher. Any other kind treats
 * the value as a list of RemoteDataPayload, feeds each payload's data into a JsonMap builder, and
 * passes the built map to RemoteDataProcessor.process. A failure there is logged. Every branch
 * returns Unit without suspending.
 */
package app.sessions;

import androidx.lifecycle.B_2;

import com.urbanairship.UALog;

import java.util.List;

import kotlin.Unit;

import app.util.EventRelay;

import app.refresh.RemoteDataPayload;

import app.json.JsonMap;

import app.remote.RemoteDataProcessor;

import kotlinx.coroutines.flow.FlowCollector;

import kotlin.coroutines.Continuation;

public final class SessionFlowCollector implements FlowCollector {
    public final int kind;
    public final Object target;

    /**
     * The target must have the type that the chosen kind casts it to, or emit throws
     * ClassCastException.
     */
    public SessionFlowCollector(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // The kind selects which flow's values this collector handles and what the target is.
    @Override
    public final Object emit(Object value, Continuation continuation) {
        Unit unit = Unit.INSTANCE;
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                {
                    SessionData sessionData = (SessionData) value;
                    ((SessionStore) target).currentSessionData.set(sessionData);
                    return unit;
                }
            case 1:
                {
                    ((EventRelay) target).dispatcher.dispatch(2);
                    return unit;
                }
            default:
                {
                    List list = (List) value;
                    B_2 builder = JsonMap.newBuilder();
                    // Payloads are passed to the builder in list order. An empty list still builds
                    // and processes a map.
                    for (RemoteDataPayload payload : (List<RemoteDataPayload>) list) {
                        builder.f(payload.data);
                    }
                    JsonMap json = builder.b();
                    // A processing failure is logged and the collector keeps running, so later
                    // emissions are still handled.
                    try {
                        RemoteDataProcessor.process((RemoteDataProcessor) target, json);
                    } catch (Exception e) {
                        UALog.e(e, "Failed to process remote data");
                    }
                    return unit;
                }
        }
    }
}
