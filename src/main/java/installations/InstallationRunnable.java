/*
 * Runs one of several installation tasks chosen by the type given at construction. Types 0 and 1
 * each call a() on the FirebaseInstallations object and return. Any other type reads the persisted
 * entry, registers it or refreshes its token when needed, writes the result back, records the ID
 * once registered, and reports either an exception through h or the new entry through i. Both the
 * read and the write hold the static FirebaseInstallations.m monitor plus a second lock from
 * K1_2.E, released in finally.
 */
package installations;

import android.text.TextUtils;

import com.google.android.gms.internal.measurement.K1_2;
import com.google.firebase.f_2;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.FirebaseInstallationsException;
import com.google.firebase.installations.local.PersistedInstallation$RegistrationStatus;

import entries.InstallationEntry;

import java.io.IOException;
import java.util.Iterator;

public final class InstallationRunnable implements Runnable {
    public final int type;
    public final FirebaseInstallations installations;

    public InstallationRunnable(FirebaseInstallations installations, int type) {
        this.type = type;
        this.installations = installations;
    }

    @Override
    public final void run() {
        FirebaseInstallations installations;
        InstallationEntry entry;  // persisted registration entry
        InstallationEntry registered; // entry after registration or refresh
        int type = this.type;
        switch (type) {
            case 0:
                FirebaseInstallations a2 = this.installations;
                installations = a2;
                installations.a();
                break;
            case 1:
                FirebaseInstallations a3 = this.installations;
                installations = a3;
                installations.a();
                break;
            default:
                installations = this.installations;

                // The lock from K1_2.E may be null, so L() is called only when it is not.
                synchronized (FirebaseInstallations.m) {
                    f_2 app = installations.a;
                    app.a();
                    K1_2 lock = K1_2.E(app.a);
                    try {
                        entry = installations.c.g0();
                    } finally {
                        if (lock != null) {
                            lock.L();
                        }
                    }
                }
                try {
                    PersistedInstallation$RegistrationStatus status = PersistedInstallation$RegistrationStatus.REGISTER_ERROR;
                    // Unregistered entries and ones that failed to register go to g; any other
                    // status is refreshed through b only when d.needsRefresh returns true, and
                    // otherwise the task ends with nothing stored or reported.
                    if (entry.registrationStatus == status || entry.registrationStatus == PersistedInstallation$RegistrationStatus.UNREGISTERED) {
                        registered = installations.g(entry);
                    } else {
                        if (!installations.d.needsRefresh(entry)) {
                            return;
                        }
                        registered = installations.b(entry);
                    }
                } catch (FirebaseInstallationsException e) {
                    // A failure from g or b is handed to h, and the persisted entry is left
                    // unchanged.
                    installations.h(e);
                    return;
                }
                synchronized (FirebaseInstallations.m) {
                    f_2 app = installations.a;
                    app.a();
                    K1_2 lock = K1_2.E(app.a);
                    try {
                        // The result is written back before any status check, so even a
                        // REGISTER_ERROR or NOT_GENERATED outcome is persisted.
                        installations.c.Y(registered);
                    } finally {
                        if (lock != null) {
                            lock.L();
                        }
                    }
                }
                synchronized (installations) {
                    if (installations.k.size() != 0 && !TextUtils.equals(entry.installationId, registered.installationId)) {
                        Iterator iterator = installations.k.iterator();
                        if (iterator.hasNext()) {
                            if (iterator.next() == null) {
                                throw null;
                            }
                            throw new ClassCastException();
                        }
                    }
                }
                // Only a REGISTERED result updates field j with its ID, under the instance
                // monitor.
                if (registered.registrationStatus == PersistedInstallation$RegistrationStatus.REGISTERED) {
                    String installationId = registered.installationId;
                    synchronized (installations) {
                        installations.j = installationId;
                    }
                }
                // REGISTER_ERROR reports a bare FirebaseInstallationsException, NOT_GENERATED and
                // ATTEMPT_MIGRATION report an IOException asking for a retry, and any other status
                // passes the entry to i.
                if (registered.registrationStatus == PersistedInstallation$RegistrationStatus.REGISTER_ERROR) {
                    installations.h(new FirebaseInstallationsException());
                    return;
                } else if (registered.registrationStatus == PersistedInstallation$RegistrationStatus.NOT_GENERATED ||
                        registered.registrationStatus == PersistedInstallation$RegistrationStatus.ATTEMPT_MIGRATION) {
                    String errorString = "Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request.";
                    IOException e = new IOException(errorString);
                    installations.h(e);
                    return;
                } else {
                    installations.i(registered);
                    return;
                }
        }
    }
}
