/*
 * Holds a one-element PropertyInfo array that the Reflection factory builds from a property
 * reference on this class.
 */
package app.sessions;

import app.reflect.PropertyInfo;

import app.runtime.PropertyReference;

import app.runtime.Reflection;

public final class SessionsProperties {
    public static final PropertyInfo[] PROPERTIES = {Reflection.factory.property(new PropertyReference(SessionsProperties.class))};
}
