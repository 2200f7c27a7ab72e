/*
 * Runs one of two deferred jobs, chosen by the constructor used and recorded in kind. Kind 0
 * applies a typeface and style to a TextView. Kind 1 asks the measurement service to stop for a
 * start id and, only if that succeeds, logs completion and completes the wakeful intent. The four
 * Object fields hold different types per kind and are cast back in run.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.widget.TextView;

import measurement.MeasurementLogger;
import measurement.MeasurementServiceClient;
import measurement.MeasurementServiceHelper;

public final class DeferredTaskRunnable implements Runnable {
    /**
     * Only 0 takes the typeface branch; every other value takes the measurement branch.
     */
    public final int kind;
    public final Object payload;
    public final Object target;
    public final Object extra;
    public final int value;

    // 0
    public DeferredTaskRunnable(Object fontHolder, TextView textView, Typeface typeface, int style) {
        this.kind = 0;
        this.payload = fontHolder;
        this.target = textView;
        this.extra = typeface;
        this.value = style;
    }

    // 1
    public DeferredTaskRunnable(MeasurementServiceHelper helper, int startId, MeasurementLogger logger, Intent intent) {
        this.kind = 1;
        this.target = helper;
        this.value = startId;
        this.extra = logger;
        this.payload = intent;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                int style = this.value;
                TextView textView = (TextView) this.target;
                textView.setTypeface((Typeface) this.extra, style);

                break;
            default:
                MeasurementServiceHelper helper = (MeasurementServiceHelper) this.target;
                MeasurementLogger logger = (MeasurementLogger) this.extra;
                // When stopForStartId returns false, nothing is logged and the intent is not
                // completed.
                if (((MeasurementServiceClient) helper.service).stopForStartId(this.value)) {
                    logger.verbose.logWithValue(this.value, "Local AppMeasurementService processed last upload request. StartId");
                    helper.logger().verbose.log("Completed wakeful intent.");
                    ((MeasurementServiceClient) helper.service).completeWakefulIntent((Intent) this.payload);
                }
                break;
        }
    }
}
