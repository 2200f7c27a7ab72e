package command;

/**
 * Runs SDK commands: a shared pool for parallel commands and one single-thread executor per queue
 * name for serial ones.
 */
public interface CommandExecutor {
}
