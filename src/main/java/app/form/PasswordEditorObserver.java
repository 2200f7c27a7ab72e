package app.form;

/**
 * The screen told of edits in a CustomPasswordEditor (set with setObserver); the login screen is
 * one.
 */
public interface PasswordEditorObserver {
}
