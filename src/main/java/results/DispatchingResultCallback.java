package results;

import androidx.activity.result.ActivityResultCallback;

import kotlin.jvm.functions.Function1;

/**
 * Kind 5: a picked (or taken) photo's Uri goes to the consumer; no Uri (picker closed) does nothing.
 */
public final class DispatchingResultCallback implements ActivityResultCallback<Object> {

    public final int kind;
    public final Function1 consumer;

    public DispatchingResultCallback(int kind, Function1 consumer) {
        this.kind = kind;
        this.consumer = consumer;
    }

    @Override
    public final void onActivityResult(Object result) {
        switch (this.kind) {
            default:
                if (result != null) {
                    this.consumer.invoke(result);
                }
                return;
        }
    }
}
