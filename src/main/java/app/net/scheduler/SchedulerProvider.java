/*
 * Supplies the schedulers used by the network layer. It also provides a transformer that runs
 * upstream work on the io pool and delivers results on the Android main thread. The single
 * instance is created on first use under the class lock.
 */
package app.net.scheduler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class SchedulerProvider {
    @Nullable
    public static SchedulerProvider instance;

    public static synchronized SchedulerProvider getInstance() {
        if (instance == null) {
            instance = new SchedulerProvider();
        }
        return instance;
    }

    @NonNull
    public Scheduler getIoScheduler() {
        return Schedulers.io();
    }

    @NonNull
    public Scheduler getMainScheduler() {
        return io.reactivex.android.schedulers.AndroidSchedulers.mainThread();
    }

    @NonNull
    public <T> ObservableTransformer<T, T> composeTransformer() {
        // Used with compose, so a request subscribes on io and its subscriber callbacks run on the
        // main thread.
        return upstream -> SchedulerProvider.this.applySchedulers(upstream);
    }

    private ObservableSource applySchedulers(Observable upstream) {
        // observeOn affects only the operators and subscriber downstream of this transformer; work
        // chained after it also runs on the main thread.
        return upstream.subscribeOn(getIoScheduler())
                .observeOn(getMainScheduler());
    }
}
