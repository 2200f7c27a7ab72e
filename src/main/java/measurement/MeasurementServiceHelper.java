package measurement;

/**
 * Type of the DeferredTaskRunnable kind merged in from the analytics library's measurement service;
 * nothing in the app creates one. It holds only the members that kind uses.
 */
public final class MeasurementServiceHelper {

    /** The service this helper runs for; a MeasurementServiceClient. */
    public final Object service;
    private final MeasurementLogger logger = new MeasurementLogger();

    public MeasurementServiceHelper(Object service) {
        this.service = service;
    }

    public MeasurementLogger logger() {
        return logger;
    }
}
