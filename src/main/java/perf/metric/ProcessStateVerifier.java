/*
 * Tests whether an int is a known enum number. PROCESS_STATE_VERIFIER, built with 0, checks
 * ApplicationProcessState; SESSION_VERBOSITY_VERIFIER, and any instance built with another value,
 * checks SessionVerbosity.
 */
package perf.metric;

import com.google.firebase.perf.v1.ApplicationProcessState;
import com.google.firebase.perf.v1.SessionVerbosity;
import com.google.protobuf.e1_2;

public final class ProcessStateVerifier implements e1_2 {
    public final int value;

    public static final ProcessStateVerifier PROCESS_STATE_VERIFIER = new ProcessStateVerifier(0);

    public static final ProcessStateVerifier SESSION_VERBOSITY_VERIFIER = new ProcessStateVerifier(1);

    public ProcessStateVerifier(int i) {
        this.value = i;
    }

    /**
     * True when forNumber finds a constant; an unknown number yields null and therefore false.
     */
    @Override
    public final boolean a(int i) {
        switch (this.value) {
            case 0:
                return ApplicationProcessState.forNumber(i) != null;
            default:
                return SessionVerbosity.forNumber(i) != null;
        }
    }
}
