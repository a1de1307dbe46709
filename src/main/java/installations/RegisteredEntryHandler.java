/*
 * Completes a token request from a persisted entry: an exception fails the callback, and a
 * registered entry whose token needs no refresh yields an InstallationTokenResult. Any other entry
 * returns false without touching the callback.
 */
package installations;

import com.google.firebase.installations.local.PersistedInstallation$RegistrationStatus;

import entries.InstallationEntry;
import tasks.ProxyCallback;

public final class RegisteredEntryHandler implements InstallationStatusListener {
    public final AuthTokenChecker validator;
    public final ProxyCallback callback;

    public RegisteredEntryHandler(AuthTokenChecker validator, ProxyCallback callback) {
        this.validator = validator;
        this.callback = callback;
    }

    @Override // installations.InstallationStatusListener
    public final boolean onException(Exception exception) {
        this.callback.setException(exception);
        return true;
    }

    @Override // installations.InstallationStatusListener
    public final boolean onEntry(InstallationEntry entry) {
        // An entry that is not registered, or is near expiry per AuthTokenChecker, is not
        // consumed.
        if (entry.registrationStatus != PersistedInstallation$RegistrationStatus.REGISTERED || this.validator.needsRefresh(entry)) {
            return false;
        }
        String token = entry.authToken;
        if (token == null) {
            throw new NullPointerException("Null token");
        }
        // expiresInSeconds goes in as the expiration argument and tokenCreationSeconds as the
        // creation argument, following the constructor's parameter order.
        InstallationTokenResult installationTokenResult = new InstallationTokenResult(entry.expiresInSeconds, entry.tokenCreationSeconds, token);
        this.callback.setResult(installationTokenResult);
        return true;
    }
}
