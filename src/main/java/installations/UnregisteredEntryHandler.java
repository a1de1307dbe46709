/*
 * Completes an installation ID request: entries that are UNREGISTERED, REGISTERED or
 * REGISTER_ERROR pass their ID to callback.trySetResult and return true, while any other status
 * returns false.
 */
package installations;

import com.google.firebase.installations.local.PersistedInstallation$RegistrationStatus;

import entries.InstallationEntry;
import tasks.ProxyCallback;

public final class UnregisteredEntryHandler implements InstallationStatusListener {
    public final ProxyCallback callback;

    public UnregisteredEntryHandler(ProxyCallback callback) {
        this.callback = callback;
    }

    @Override // installations.InstallationStatusListener
    public final boolean onException(Exception exception) {
        // Exceptions are never consumed; returning false leaves the callback untouched.
        return false;
    }

    @Override // installations.InstallationStatusListener
    public final boolean onEntry(InstallationEntry entry) {
        if (entry.registrationStatus == PersistedInstallation$RegistrationStatus.UNREGISTERED ||
                entry.registrationStatus == PersistedInstallation$RegistrationStatus.REGISTERED ||
                entry.registrationStatus == PersistedInstallation$RegistrationStatus.REGISTER_ERROR) {
            String installationId = entry.installationId;
            // The ID is handed over even when registration failed, since REGISTER_ERROR is among
            // the accepted statuses.
            this.callback.trySetResult(installationId);
            return true;
        }
        return false;
    }
}
