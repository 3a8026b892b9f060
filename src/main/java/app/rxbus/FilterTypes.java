package app.rxbus;

import io.reactivex.Observer;

import java.lang.reflect.Field;

/**
 * Reads the ClassFilter type back out of the RxJava operator chain that BusSubject is subscribed
 * with. The operator fields are package-private, so they are read by reflection; null when the
 * chain holds no ClassFilter.
 */
final class FilterTypes {

    /**
     * subject.filter(ClassFilter): the observer is the filter's own FilterObserver.
     */
    static Class<?> ofObservable(Observer<?> s) {
        return typeOf(field(s, "filter"));
    }

    /**
     * toFlowable(subject, mode).filter(ClassFilter): the BusSubscriber's downstream chain passes
     * the backpressure subscriber of mode (if any) before it reaches the FilterSubscriber.
     */
    static Class<?> ofFlowable(Observer<?> s) {
        if (!(s instanceof BusFlowable.BusSubscriber)) {
            return null;
        }
        Object subscriber = ((BusFlowable.BusSubscriber<?>) s).downstream;
        while (subscriber != null && field(subscriber, "filter") == null) {
            subscriber = field(subscriber, "downstream");
        }
        return subscriber == null ? null : typeOf(field(subscriber, "filter"));
    }

    private static Class<?> typeOf(Object filter) {
        return filter instanceof ClassFilter ? ((ClassFilter) filter).getClazz() : null;
    }

    private static Object field(Object owner, String name) {
        for (Class<?> c = owner == null ? null : owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // declared further up
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }
}
