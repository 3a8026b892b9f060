/*
 * Handles calls for a dynamic proxy. Each interface call is forwarded to a target service, and its
 * Observable result is returned. The real call sits inside flatMap, so it runs only when the
 * returned Observable is subscribed, and again on each new subscription. The retryWhen stage maps
 * every error straight back to an error, so failures reach the subscriber unchanged and no retry
 * happens.
 */
package app.net.proxy;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class RxProxyHandler<T> implements InvocationHandler {
    public T target;
    public Throwable error = null;

    public RxProxyHandler(Object service) {
        // Unchecked cast; the service must implement the interface whose methods the proxy
        // dispatches, or method.invoke fails.
        this.target = (T) service;
    }

    /**
     * 拦截方法
     */
    @Override
    public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
        // just(true) only gives flatMap one trigger; the emitted value itself is ignored.
        return Observable.just(true).flatMap(new Function<Object, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Object o) throws Exception {
                try {
                    // Every proxied method must return an Observable, or this cast throws
                    // ClassCastException. Exceptions thrown by the target arrive wrapped in
                    // InvocationTargetException, which is not caught here.
                    return (Observable) method.invoke(target, args);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    // RxJava treats a null source from flatMap's function as a
                    // NullPointerException signalled downstream.
                    return null;
                }
            }
        }).retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Observable<Throwable> throwableObservable) throws Exception {
                return throwableObservable.flatMap(new Function<Throwable, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Throwable throwable) throws Exception {
                        return Observable.error(throwable);
                    }
                });
            }
        });
    }
}
