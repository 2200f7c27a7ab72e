/*
 * Marks the shared state changed under its lock, then notifies outside the lock.
 */
package app.model;

public final class StateCommitter {

  public final State state;

  public StateCommitter(State state) {
    this.state = state;
  }

  public final void commit() {
    synchronized (this.state) {
      this.state.changed = true;
    }
    this.state.notifyChanged();
  }
}
