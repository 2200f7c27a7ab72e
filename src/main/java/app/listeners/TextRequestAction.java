/*
 * Holds a text string and passes the request list to ContextHolder; apply writes that text into
 * the given preferences with putText.
 */
package app.listeners;

import text.ContextHolder;

import java.util.List;

public final class TextRequestAction extends ContextHolder {
    public final String text;

    public TextRequestAction(
            final List requests,
            final String text
    ) {
        super(requests);
        this.text = text;
    }

    @Override
    public final void apply(final MutablePreferences mutablePreferences) {
        mutablePreferences.putText(text);
    }
}
