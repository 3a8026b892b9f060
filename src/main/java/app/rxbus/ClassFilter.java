/*
 * Predicate that passes instances of a given class, subclasses included; RxBus uses it to pick out
 * events of the requested type.
 */
package app.rxbus;

import io.reactivex.functions.Predicate;

public class ClassFilter implements Predicate<Object> {
    public final Class<?> clazz;

    public ClassFilter(Class<?> clazz) {
        this.clazz = clazz;
    }

    public Class<?> getClazz() {
        return clazz;
    }

    @Override
    public boolean test(Object o) throws Exception {
        return clazz.isInstance(o);
    }
}
