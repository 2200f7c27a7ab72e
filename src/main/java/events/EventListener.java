package events;

/**
 * Single-method callback for an event that carries no data.
 */
public interface EventListener {

    void onEvent();

}
