/*
 * Implements S0_2 by forwarding every call to the h0_2 held in service. The void methods a, b, f,
 * i and k build a task object from their arguments and pass it to service.e. The methods c, g, h,
 * j and l place a fresh O_2 inside an o0_2 task, then read it through result.j and O_2.m. The
 * methods m, e and d return service results directly.
 */
package app.measurement;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.O_2;
import com.google.android.gms.internal.measurement.h0_2;
import com.google.android.gms.internal.measurement.i0_2;
import com.google.android.gms.internal.measurement.k0_2;
import com.google.android.gms.internal.measurement.l0_2;
import com.google.android.gms.internal.measurement.n0_2;
import com.google.android.gms.internal.measurement.o0_2;
import com.google.android.gms.measurement.internal.S0_2;

import java.util.List;
import java.util.Map;
import java.util.Random;

public final class MeasurementBridge implements S0_2 {
    public final h0_2 service;

    public MeasurementBridge(h0_2 service) {
        this.service = service;
    }
  
    @Override
    public final void a(String origin, String name, Bundle bundle) {
        h0_2 service = this.service;
        service.e(new k0_2(service, origin, name, bundle, 0));
    }

    @Override
    public final void b(String key) {
        h0_2 service = this.service;
        // b and f build the same n0_2 task and differ only in the trailing 0 or 1.
        service.e(new n0_2(service, key, 0));
    }

    @Override
    public final String c() {
        h0_2 service = this.service;
        O_2 result = new O_2();
        service.e(new o0_2(service, result, 0));
        // The read passes 500L to result.j, and O_2.m converts the outcome against String.class
        // before the cast.
        return (String) O_2.m(result.j(500L), String.class);
    }

    @Override
    public final List m(String origin, String name) {
        return service.c(origin, name);
    }

    @Override
    public final int e(String origin) {
        return service.a(origin);
    }

    @Override
    public final Map d(String origin, String name, boolean includeInternal) {
        return service.d(origin, name, includeInternal);
    }

    @Override
    public final void k(Bundle bundle) {
        h0_2 service = this.service;
        service.e(new l0_2(service, bundle, 0));
    }

    @Override
    public final void i(String origin, String name, Bundle bundle) {
        h0_2 service = this.service;
        // Unlike a, which uses k0_2, i builds an i0_2 with true and 2 as extra arguments.
        service.e(new i0_2(service, origin, name, bundle, true, 2));
    }

    @Override
    public final void f(String key) {
        h0_2 service = this.service;
        service.e(new n0_2(service, key, 1));
    }

    @Override
    public final long j() {
        h0_2 service = this.service;
        O_2 result = new O_2();
        service.e(new o0_2(service, result, 1));
        // j uses o0_2 selector 1; c, l, h and g use 0, 2, 3 and 4 with the same holder pattern.
        Long eventId = (Long) O_2.m(result.j(500L), Long.class);
        if (eventId != null) {
            return eventId.longValue();
        }
        // No id arrived in time: derive one from the clocks and a running counter
        long nanoTime = System.nanoTime();
        // The getClass result is discarded, so the call only makes a null service.b throw
        // NullPointerException before the fallback.
        service.b.getClass();
        long seed = nanoTime ^ System.currentTimeMillis();
        // The pre-increment changes service.f before the sum, so repeated fallbacks add
        // successively larger counts to the random part. For example, with f at 4, this call adds
        // 5 and leaves f at 5. The long sum wraps on overflow.
        return new Random(seed).nextLong() + ++service.f;
    }

    @Override
    public final String l() {
        h0_2 service = this.service;
        O_2 result = new O_2();
        service.e(new o0_2(service, result, 2));
        // Follows the same pattern as c, but passes 50L to result.j instead of 500L.
        return (String) O_2.m(result.j(50L), String.class);
    }

    @Override
    public final String g() {
        h0_2 service = this.service;
        O_2 result = new O_2();
        service.e(new o0_2(service, result, 4));
        return (String) O_2.m(result.j(500L), String.class);
    }

    @Override
    public final String h() {
        h0_2 service = this.service;
        O_2 result = new O_2();
        service.e(new o0_2(service, result, 3));
        return (String) O_2.m(result.j(500L), String.class);
    }
}
