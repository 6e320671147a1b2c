/*
 * A fixed single-entry structure wrapping one source: a() and c() both return 1, and every index
 * argument is ignored. b passes the source to follower.a and sets the follower's i flag. d fills
 * the given period based on z. e and f tie the one entry to the object ac.e.
 */
package unnamed;

public final class SingleWindowTimeline extends com.google.android.gms.internal.ads.j1 {

    public final com.google.android.gms.internal.ads.o source;

    public SingleWindowTimeline(com.google.android.gms.internal.ads.o mediaSource) {
        this.source = mediaSource;
    }


    @Override
    public final int a() {
        return 1;
    }

    @Override
    public final com.google.android.gms.internal.ads.f1 b(int i, com.google.android.gms.internal.ads.f1 follower, long j) {
        Object obj = com.google.android.gms.internal.ads.f1.m;
        // The last argument equals Long.MIN_VALUE + 1.
        follower.a(this.source, false, true, null, -9223372036854775807L);
        follower.i = true;
        return follower;
    }

    @Override
    public final int c() {
        return 1;
    }

    @Override
    public final TimelinePeriod d(int i, TimelinePeriod period, boolean z) {
        Integer num;
        Object obj;
        // With z true, the period gets 0 and ac.e as its first two values; with z false, both are
        // null.
        if (z) {
            num = 0;
        } else {
            num = null;
        }
        if (z) {
            obj = com.google.android.gms.internal.ads.ac.e;
        } else {
            obj = null;
        }
        PeriodInfo adPlaybackState = PeriodInfo.DEFAULT;
        period.set(num, obj, 0, -9223372036854775807L, true);
        return period;
    }

    @Override
    public final int e(Object obj) {
        // This is an identity comparison: only the exact ac.e object maps to 0, and any other
        // object, equal or not, maps to -1.
        return obj == com.google.android.gms.internal.ads.ac.e ? 0 : -1;
    }

    @Override
    public final Object f(int i) {
        // Returns the same object for any i, including out-of-range values.
        return com.google.android.gms.internal.ads.ac.e;
    }
}
