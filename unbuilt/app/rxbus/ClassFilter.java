package app.rxbus;

import g.b.t.g_2;

public class ClassFilter implements g_2<Object> {
    public final Class<?> clazz;

    public ClassFilter(Class<?> clazz) {
        this.clazz = clazz;
    }

    public Class<?> getClazz() {
        return clazz;
    }

    @Override
    public boolean test(Object o) throws Exception {
        // isInstance also accepts subclasses and returns false for null.
        return clazz.isInstance(o);
    }
}
