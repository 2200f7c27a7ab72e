package monitoring;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.tracing.FirebaseTrace;

/**
 * Factory of a named Firebase component that creates the instance with the component's own
 * factory inside a trace section carrying the component's name.
 */
public final class ComponentFactoryWrapper implements ComponentFactory<Object> {
    public final String name;
    public final int kind;
    public final Component<Object> component;

    public ComponentFactoryWrapper(String name, int kind, Component<Object> component) {
        this.name = name;
        this.kind = kind;
        this.component = component;
    }

    @Override
    public Object create(ComponentContainer container) {
        try {
            FirebaseTrace.pushTrace(name);
            return component.getFactory().create(container);
        } finally {
            FirebaseTrace.popTrace();
        }
    }
}
