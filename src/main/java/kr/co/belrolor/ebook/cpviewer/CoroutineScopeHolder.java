/*
 * Coroutine scope whose context joins m_2.a with a scope value that y_2.b creates once for each
 * holder. Each call to getCoroutineContext builds a new combined context from that same value. The
 * holder also keeps the dispatcher singleton and two public slots, for a DRM reader and a fragment
 * holder, which are not set here.
 */
package kr.co.belrolor.ebook.cpviewer;

import coroutine.CoroutineContextType;
import coroutine.CoroutineDispatchers;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;

public final class CoroutineScopeHolder implements CoroutineScope {
    public final CoroutineDispatchers dispatcher;
    public final kotlinx.coroutines.c0_2 scope;
    public DrmFileReader drmReader;
    public FragmentHolder fragmentHolder;

    {
        CoroutineContextType coroutineContextType = kotlinx.coroutines.H_2.a;
        dispatcher = CoroutineDispatchers.instance;
    }

    {
        scope = kotlinx.coroutines.y_2.b();
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        CoroutineContextType coroutineContextType = kotlinx.coroutines.H_2.a;
        return kotlinx.coroutines.internal.m_2.a.plus(scope);
    }
}
