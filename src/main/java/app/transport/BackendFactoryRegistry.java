/*
 * Lazily creates transport backends and caches them by name. getBackend asks factoryProvider for a
 * CctBackendFactory, then builds the backend with a BackendCreationContext filled from the
 * injected CreationContext plus the name. The result is stored for reuse.
 */
package app.transport;

import android.content.Context;
import android.support.v4.media.session.q;

import com.google.android.datatransport.cct.CctBackendFactory;

import java.util.HashMap;

import javax.inject.Inject;

public class BackendFactoryRegistry implements FontSelectionListener {

    public final q factoryProvider;

    /**
     * Raw map from backend name to ButtonClickListener; it is only read and written inside the
     * synchronized getBackend.
     */
    public final HashMap backends;
    public final CreationContext creationContext;

    @Inject
    public BackendFactoryRegistry(Context applicationContext, CreationContext creationContext) {
        q factoryProvider = new q(applicationContext, 15);
        this.backends = new HashMap();
        this.factoryProvider = factoryProvider;
        this.creationContext = creationContext;
    }

    public final synchronized ButtonClickListener getBackend(String backendName) {
        if (this.backends.containsKey(backendName)) {
            return (ButtonClickListener) this.backends.get(backendName);
        }

        ButtonClickListener backend;
        CctBackendFactory factory = this.factoryProvider.v(backendName);
        // A name with no factory returns null and is not cached, so every later call for that name
        // asks the provider again.
        if (factory == null) {
            return null;
        }
        CreationContext creationContext = this.creationContext;
        backend =
                factory.create(
                        new BackendCreationContext(
                                creationContext.applicationContext,
                                creationContext.monotonicClock,
                                creationContext.uptimeClock,
                                backendName));
        this.backends.put(backendName, backend);
        return backend;
    }
}
