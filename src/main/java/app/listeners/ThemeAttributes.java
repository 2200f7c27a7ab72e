package app.listeners;

/**
 * Holds three static attribute id arrays; toolbarAttrs and tabAttrs contain the same two values.
 */
public abstract class ThemeAttributes {

    public static final int[] toolbarAttrs = {
            2130969818,
            2130969819
    };

    public static final int[] buttonAttrs = {
            2130969685
    };

    public static final int[] tabAttrs = {
            2130969818,
            2130969819
    };

}
