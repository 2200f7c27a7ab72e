/*
 * Holds a static one-element array that is built once when the class loads.
 */
package sessions.config;

import U8.s_2;
import U8.x_2;

import a9.v_2;

public final class SessionsSettingsDelegates {
    public static final v_2[] PROPERTIES = {x_2.a.g(new s_2(SessionsSettingsDelegates.class))};
}
