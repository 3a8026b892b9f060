package app.net.scheduler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import g.b.i_2;
import g.b.l_2;
import g.b.m_2;
import g.b.o_2;
import g.b.x.a;

public class SchedulerProvider {
    @Nullable
    public static SchedulerProvider instance;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized SchedulerProvider getInstance() {
        if (instance == null) {
            instance = new SchedulerProvider();
        }
        return instance;
    }

    @NonNull
    public o_2 getIoScheduler() {
        return a.b();
    }

    @NonNull
    public o_2 getMainScheduler() {
        return g.b.q.b.a.a();
    }

    @NonNull
    public <T> m_2<T, T> composeTransformer() {
        // Each use applies the IO scheduler first and then the main scheduler, in that order,
        // through applySchedulers.
        return upstream -> SchedulerProvider.this.applySchedulers(upstream);
    }

    private l_2 applySchedulers(i_2 upstream) {
        return upstream.A(getIoScheduler())
                .q(getMainScheduler());
    }
}
