package app.net.proxy;

import g.b.i_2;
import g.b.l_2;
import g.b.t.e_2;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Forwards every call on the proxy to the wrapped service object, running the call inside the
 * chain built in invoke.
 */
public class RxProxyHandler<T> implements InvocationHandler {
    public T target;
    public Throwable error = null;

    public RxProxyHandler(Object service) {
        // T is erased, so this cast never fails here; a service of the wrong type only fails
        // later, where it is used as T.
        this.target = (T) service;
    }

    /**
     * 拦截方法
     */
    @Override
    public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
        return i_2.o(true).j(new e_2<Object, l_2<?>>() {
            @Override
            public l_2<?> apply(Object o) throws Exception {
                try {
                    // Every proxied method must return an i_2, or this cast throws
                    // ClassCastException. Exceptions thrown by the target arrive wrapped in
                    // InvocationTargetException, which is not caught here.
                    return (i_2) method.invoke(getTarget(RxProxyHandler.this), args);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }).t(new e_2<i_2<Throwable>, l_2<?>>() {
            @Override
            public l_2<?> apply(i_2<Throwable> throwableObservable) throws Exception {
                return throwableObservable.j(new e_2<Throwable, l_2<?>>() {
                    @Override
                    public l_2<?> apply(Throwable throwable) throws Exception {
                        return i_2.g(throwable);
                    }
                });
            }
        });
    }

    public static <T> Object getTarget(RxProxyHandler<T> proxyHandler) {
        return proxyHandler.target;
    }
}
