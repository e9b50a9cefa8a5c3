package ir.norsaria.app.util;

public final class SchedulerComposer {

    /**
     * Static bridge to the private provider, so the anonymous transformer below can reach it
     * through SchedulerComposer.this.
     */
    public static final b.b.f_2 getIoScheduler(SchedulerComposer composer) {
        return composer.provideIoScheduler();
    }

    private final b.b.f_2 provideIoScheduler() {
        return b.b.g.a_2.a();
    }

    public static final b.b.f_2 getMainScheduler(SchedulerComposer composer) {
        return composer.provideMainScheduler();
    }

    private final b.b.f_2 provideMainScheduler() {
        return b.b.a.b.a_2.a();
    }

    // Applies the background scheduler and then the main-thread scheduler to the upstream.
    public final <T> b.b.d_2<T, T> applySchedulers() {
        return (b.b.d_2)(new b.b.d_2<T, T>() {
            @Override
            public b.b.c_2 a(b.b.b_2 upstream) {
                // Untyped entry point that forwards to the typed compose, so the cast assumes the
                // upstream carries T.
                return (b.b.c_2)this.compose(upstream);
            }

            public final b.b.b_2<T> compose(b.b.b_2<T> upstream) {
                c.c.b.d_2.b(upstream, "upstream");
                // Both schedulers are fetched fresh from their providers on every compose; nothing
                // is cached here.
                return upstream.b(SchedulerComposer.getIoScheduler(SchedulerComposer.this)).a(SchedulerComposer.getMainScheduler(SchedulerComposer.this));
            }
        });
    }
}
