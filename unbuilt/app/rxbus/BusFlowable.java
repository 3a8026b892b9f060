package app.rxbus;

import g.b.i_2;
import g.b.n_2;

/**
 * Turns the source into a flowable that ignores demand: every item goes straight downstream.
 */
public final class BusFlowable<T> extends g.b.d_2<T> {

    public final i_2<T> source;

    public BusFlowable(i_2<T> source) {
        this.source = source;
    }

    @Override
    public void t(n.b.b_2<? super T> s) {
        source.a(new BusSubscriber<>(s));
    }

    public static class BusSubscriber<T> implements n_2<T>, n.b.c_2 {

        public final n.b.b_2<? super T> downstream;
        public g.b.r.b_2 upstream;

        public BusSubscriber(n.b.b_2<? super T> actual) {
            this.downstream = actual;
        }

        @Override
        public void onSubscribe(g.b.r.b_2 d) {
            upstream = d;
            // Passing itself as the subscription makes a downstream cancel dispose the upstream.
            downstream.onSubscribe(this);
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        /**
         * The requested amount is ignored; onNext forwards items whether requested or not.
         */
        @Override
        public void i(long n) {
            // do nothing
        }

        @Override
        public void cancel() {
            upstream.dispose();
        }
    }
}
