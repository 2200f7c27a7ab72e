package proxy;

import com.fasterxml.jackson.core.type.c_2;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Runs each call on the service proxy through the Retrofit service that the factory makes for the
 * method's interface.
 */
public final class ServiceInvocationHandler implements InvocationHandler {
    public final c_2 serviceFactory;

    public ServiceInvocationHandler(c_2 serviceFactory) {
        this.serviceFactory = serviceFactory;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, args);
        }
        try {
            return method.invoke(serviceFactory.service(method.getDeclaringClass()), args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
