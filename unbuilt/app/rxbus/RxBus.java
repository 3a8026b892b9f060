package app.rxbus;

import androidx.annotation.NonNull;

import g.b.i_2;
import g.b.u.e.a.l_2;

public class RxBus {
    /**
     * The default bus has size 0, so toObservable takes the unbuffered branch.
     */
    public static final RxBus DEFAULT = new RxBus(0, "Default");

    public final f.p.a.a<Object> subject;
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

    /**
     * subject is always a BusSubject, whose accept rejects null events.
     */
    public void post(Object event) {
        subject.accept(event);
    }

    public <T> i_2<T> toObservable(Class<T> eventType) {

        // Only a positive size builds the flowable chain; zero or negative uses the subject
        // directly.
        if (maxBufferSize > 0) {
            return toFlowable(subject, g.b.a.BUFFER)
                    .e(new ClassFilter(eventType))
                    .l(maxBufferSize)
                    .c(eventType)
                    .y();
        } else {
            return subject.i(new ClassFilter(eventType)).c(eventType);
        }
    }

    public final <T> g.b.d_2<T> toFlowable(f.p.a.a<T> io, g.b.a mode) {

        g.b.d_2<T> source = new BusFlowable<>(io);

        // toObservable only passes BUFFER, which is not listed and falls to the default branch.
        switch (mode) {
            case MISSING:
                return source;
            case ERROR:
                return g.b.w.a.k(new l_2<>(source));
            case DROP:
                return source.n();
            case LATEST:
                return source.o();
            default:
                return source.k();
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
