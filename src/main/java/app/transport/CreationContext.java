/*
 * Injected holder of the application context and two TimeSource clocks. BackendFactoryRegistry
 * copies all three, plus a backend name, into each BackendCreationContext it builds.
 */
package app.transport;

import android.content.Context;

import javax.inject.Inject;

import timing.TimeSource;

public class CreationContext {

    public final Context applicationContext;
    public final TimeSource monotonicClock;
    public final TimeSource uptimeClock;

    @Inject
    public CreationContext(
            Context applicationContext, TimeSource monotonicClock, TimeSource uptimeClock) {
        this.applicationContext = applicationContext;
        this.monotonicClock = monotonicClock;
        this.uptimeClock = uptimeClock;
    }
}
