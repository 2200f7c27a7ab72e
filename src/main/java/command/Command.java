package command;

/**
 * A unit of SDK work that the executor runs on one of its threads.
 */
public interface Command extends Runnable {
}
