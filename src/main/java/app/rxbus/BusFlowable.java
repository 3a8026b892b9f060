/*
 * Adapts an RxJava Observable into a Flowable so the bus can add backpressure operators. Each
 * Flowable subscriber is wrapped in a BusSubscriber, which is the Observer of the source and also
 * the Subscription handed downstream. Items pass straight through, cancel disposes the upstream,
 * and requests are ignored, so excess items must be handled by operators added after this source.
 */
package app.rxbus;

import io.reactivex.Observable;
import io.reactivex.Observer;

public final class BusFlowable<T> extends io.reactivex.Flowable<T> {

    public final Observable<T> source;

    public BusFlowable(Observable<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(org.reactivestreams.Subscriber<? super T> s) {
        source.subscribe(new BusSubscriber<>(s));
    }

    public static class BusSubscriber<T> implements Observer<T>, org.reactivestreams.Subscription {

        public final org.reactivestreams.Subscriber<? super T> downstream;
        public io.reactivex.disposables.Disposable upstream;

        public BusSubscriber(org.reactivestreams.Subscriber<? super T> actual) {
            this.downstream = actual;
        }

        @Override
        public void onSubscribe(io.reactivex.disposables.Disposable d) {
            upstream = d;
            // upstream is stored before downstream receives this Subscription, so a cancel made
            // inside downstream's onSubscribe finds it already set.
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
         * Demand is ignored and the source emits regardless, so an onBackpressure operator
         * downstream must absorb any excess.
         */
        @Override
        public void request(long n) {
            // do nothing
        }

        @Override
        public void cancel() {
            upstream.dispose();
        }
    }
}
