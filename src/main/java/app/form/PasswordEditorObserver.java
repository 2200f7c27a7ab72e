package app.form;

/**
 * Watches a CustomPasswordEditor; set with CustomPasswordEditor.setObserver.
 */
public interface PasswordEditorObserver {
}
