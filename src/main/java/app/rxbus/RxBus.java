/*
 * Event bus backed by a BusSubject: post hands each event to the subject, and toObservable returns
 * a stream of the events of one class. When maxBufferSize is above zero, the stream goes through a
 * Flowable with a bounded backpressure buffer and is then turned back into an Observable.
 * Otherwise it filters and casts the subject directly. DEFAULT is built with size 0, so streams
 * from getDefault take the direct path.
 */
package app.rxbus;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.internal.operators.flowable.FlowableOnBackpressureError;
import io.reactivex.plugins.RxJavaPlugins;

public class RxBus {
    public static final RxBus DEFAULT = new RxBus(0, "Default");

    public final com.jakewharton.rxrelay2.Relay<Object> subject;
    public final int maxBufferSize;
    public final
    @NonNull
    String name;

    public RxBus(int maxBufferSize,
                 @NonNull String name) {
        this.maxBufferSize = maxBufferSize;
        this.name = name;
        subject = BusSubject.create();
    }

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public void post(Object event) {
        // BusSubject.accept calls Objects.requireNonNull, so posting null throws
        // NullPointerException.
        subject.accept(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {

        if (maxBufferSize > 0) {
            // The buffer is bounded: once more than maxBufferSize items are waiting,
            // onBackpressureBuffer signals an error downstream.
            return toFlowable(subject, io.reactivex.BackpressureStrategy.BUFFER)
                    .filter(new ClassFilter(eventType))
                    .onBackpressureBuffer(maxBufferSize)
                    .cast(eventType)
                    .toObservable();
        } else {
            // ClassFilter keeps only instances of eventType, and cast then narrows the stream's
            // type.
            return subject.filter(new ClassFilter(eventType)).cast(eventType);
        }
    }

    public final <T> io.reactivex.Flowable<T> toFlowable(com.jakewharton.rxrelay2.Relay<T> relay, io.reactivex.BackpressureStrategy mode) {

        io.reactivex.Flowable<T> source = new BusFlowable<>(relay);

        // Each strategy maps to its RxJava operator over the BusFlowable source, which ignores
        // requests. MISSING returns the source unchanged, and BUFFER falls to the default case
        // with an unbounded buffer.
        switch (mode) {
            case MISSING:
                return source;
            case ERROR:
                return RxJavaPlugins.onAssembly(new FlowableOnBackpressureError<>(source));
            case DROP:
                return source.onBackpressureDrop();
            case LATEST:
                return source.onBackpressureLatest();
            default:
                return source.onBackpressureBuffer();
        }
    }

    @Override
    public String toString() {
        return "RxBus{" +
                "MaxBufferSize=" + maxBufferSize +
                ", Name='" + name + '\'' +
                '}';
    }
}
