/*
 * Provides an RxJava transformer that subscribes a stream on the I/O scheduler and delivers its
 * results on the Android main thread. Network work stays off the UI thread, while callbacks can
 * still touch views. The static getters reach the private providers on a given instance.
 */
package ir.norsaria.app.util;

public final class SchedulerComposer {

    public static final io.reactivex.Scheduler getIoScheduler(SchedulerComposer composer) {
        return composer.provideIoScheduler();
    }

    private final io.reactivex.Scheduler provideIoScheduler() {
        return io.reactivex.schedulers.Schedulers.io();
    }

    public static final io.reactivex.Scheduler getMainScheduler(SchedulerComposer composer) {
        return composer.provideMainScheduler();
    }

    private final io.reactivex.Scheduler provideMainScheduler() {
        return io.reactivex.android.schedulers.AndroidSchedulers.mainThread();
    }

    // Applies the background scheduler and then the main-thread scheduler to the upstream.
    public final <T> io.reactivex.ObservableTransformer<T, T> applySchedulers() {
        return new io.reactivex.ObservableTransformer<T, T>() {
            @Override
            public io.reactivex.ObservableSource apply(io.reactivex.Observable upstream) {
                return this.compose(upstream);
            }

            public final io.reactivex.Observable<T> compose(io.reactivex.Observable<T> upstream) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(upstream, "upstream");
                // subscribeOn picks where subscription and upstream work run, and observeOn
                // switches only the downstream emissions; in this order the results land on the
                // main thread.
                return upstream.subscribeOn(SchedulerComposer.getIoScheduler(SchedulerComposer.this)).observeOn(SchedulerComposer.getMainScheduler(SchedulerComposer.this));
            }
        };
    }
}
