/*
 * Relay that delivers each accepted value only to the subscribers registered under that value's
 * exact runtime class; the class for a subscriber is found by inspecting it with FilterTypes.
 * Subscribers are kept in a copy-on-write array per class, each held in an AtomicReference. Adding
 * or removing one copies the array and swaps it in with compareAndSet, retrying if another thread
 * swapped first, so accept can iterate a snapshot without locking. A BusSubscription marks itself
 * disposed through its AtomicBoolean and then removes itself from its parent.
 */
package app.rxbus;

import io.reactivex.Observer;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class BusSubject<T> extends com.jakewharton.rxrelay2.Relay<T> {
    /**
     * Keyed by event class. Entries are created on first subscription and are never removed, only
     * emptied.
     */
    public final Map<Class<?>, AtomicReference<BusSubscription<T>[]>> subscriptionsByType
            = new ConcurrentHashMap<>();

    /**
     * A shared empty array that removeFromArray compares by identity to return early.
     */
    public static final BusSubscription[] EMPTY_SUBSCRIPTIONS = new BusSubscription[0];

    public static <T> BusSubject<T> create() {
        return new BusSubject<T>();
    }

    /**
     * 添加订阅者
     */
    public final void addSubscriber(Class<?> type, BusSubscription<T> subscription) {
        AtomicReference<BusSubscription<T>[]> subscriptionRef = subscriptionsByType.get(type);
        if (subscriptionRef == null) {
            // Double-checked: the lock is taken only when the class has no entry. The second read
            // stops two threads from installing different references, which would lose one
            // thread's subscriber.
            synchronized (subscriptionsByType) {
                //确保加锁时没有其他线程已经添加过了
                subscriptionRef = subscriptionsByType.get(type);
                if (subscriptionRef == null) {
                    subscriptionRef = new AtomicReference<>(EMPTY_SUBSCRIPTIONS);
                    subscriptionsByType.put(type, subscriptionRef);
                }
            }
        }
        appendSubscriber(subscriptionRef, subscription);
    }

    /**
     * 将订阅者添加到原子引用中
     */
    public final void appendSubscriber(AtomicReference<BusSubscription<T>[]> subscribers, BusSubscription<T> subscription) {
        for (; ; ) {
            BusSubscription<T>[] array = subscribers.get();
            int n = array.length;
            // Copy-on-write: [a, b] becomes a new array [a, b, c]. If another thread swapped the
            // array in the meantime, the compareAndSet fails and the loop rebuilds from the fresh
            // array.
            BusSubscription<T>[] newArray = new BusSubscription[n + 1];
            System.arraycopy(array, 0, newArray, 0, n);
            newArray[n] = subscription;
            if (subscribers.compareAndSet(array, newArray)) {
                return;
            }
        }
    }

    //获取订阅类型
    public <T> Class<?> subscriptionType(Observer<? super T> s) {
        // Tries the Observable form first and falls back to the Flowable form when that lookup
        // returns null.
        Class<?> type = FilterTypes.ofObservable(s);
        if (type == null) {
            type = FilterTypes.ofFlowable(s);
        }
        return type;
    }

    /**
     * 移除订阅者
     */
    public void removeSubscriber(BusSubscription<T> subscription) {
        // The type is worked out again from the downstream, so it must resolve to the same class
        // that addSubscriber used.
        Class<?> type = subscriptionType(subscription.downstream);
        AtomicReference<BusSubscription<T>[]> subscriberRef = subscriptionsByType.get(type);
        // 在 onSubscribe 中取消时订阅者尚未登记
        if (subscriberRef == null) {
            return;
        }
        removeFromArray(subscriberRef, subscription);
    }

    /**
     * 从原子引用中删除订阅者
     */
    public final void removeFromArray(AtomicReference<BusSubscription<T>[]> subscriberRef, BusSubscription<T> subscription) {
        for (; ; ) {
            BusSubscription<T>[] array = subscriberRef.get();
            // Identity check against the shared empty array returns at once when no subscribers
            // are registered.
            if (array == EMPTY_SUBSCRIPTIONS) {
                return;
            }
            int n = array.length;
            int j = -1;
            for (int i = 0; i < n; i++) {
                if (array[i] == subscription) {
                    j = i;
                    break;
                }
            }
            // A subscription that is not found, for example one already removed, needs no change.
            if (j < 0) {
                return;
            }
            int newLength = n - 1;
            BusSubscription<T>[] newArray;
            // Removing the last subscriber installs the shared empty array instead of a new
            // zero-length array.
            if (newLength == 0) {
                newArray = EMPTY_SUBSCRIPTIONS;
            } else {
                newArray = new BusSubscription[newLength];
                // For n=3 and j=1, index 0 is copied first, then index 2 moves to position 1.
                System.arraycopy(array, 0, newArray, 0, j);
                System.arraycopy(array, j + 1, newArray, j, n - j - 1);
            }
            if (subscriberRef.compareAndSet(array, newArray)) {
                return;
            }
        }
    }

    @Override
    public void accept(T t) {
        Objects.requireNonNull(t, "value == null");
        // Lookup uses the exact runtime class, so subscribers registered under a supertype or
        // interface receive nothing from this path.
        AtomicReference<BusSubscription<T>[]> subscriptionRef = subscriptionsByType.get(t.getClass());
        if (subscriptionRef != null) {
            // Iterates a snapshot, so subscribers added or removed during delivery only affect
            // later values.
            Object[] subscribers = subscriptionRef.get();
            for (Object subscriber : subscribers) {
                ((BusSubscription<T>) subscriber).emit(t);
            }
        }
    }

    @Override
    public boolean hasObservers() {
        // Returns true as soon as any class has at least one subscriber.
        for (AtomicReference<BusSubscription<T>[]> subscriptionRef : subscriptionsByType.values()) {
            if (subscriptionRef.get().length > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void subscribeActual(Observer<? super T> s) {
        BusSubscription<T> subscription = new BusSubscription<>(s, this);
        // onSubscribe runs before registration, so a subscriber that disposes inside it finds
        // nothing to remove; the isDisposed check after adding removes it in that case.
        s.onSubscribe(subscription);
        Class<?> type = subscriptionType(s);
        addSubscriber(type, subscription);
        if (subscription.isDisposed()) {
            removeSubscriber(subscription);
        }
    }


    /**
     * The inherited boolean is the disposed flag, and compareAndSet in dispose makes removal run
     * at most once.
     */
    public final static class BusSubscription<T> extends AtomicBoolean implements io.reactivex.disposables.Disposable {
        public final Observer<? super T> downstream;
        public final BusSubject<T> parent;

        public BusSubscription(Observer<? super T> downstream,
                               BusSubject<T> parent) {
            this.downstream = downstream;
            this.parent = parent;
        }

        public void emit(T value) {
            // Values that arrive after dispose but before removal completes are dropped here.
            if (!get()) {
                downstream.onNext(value);
            }
        }

        @Override
        public void dispose() {
            if (compareAndSet(false, true)) {
                parent.removeSubscriber(this);
            }
        }

        @Override
        public boolean isDisposed() {
            return get();
        }
    }
}
