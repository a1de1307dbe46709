/*
 * Receives an installation exception or entry; each returns whether it handled it.
 */
package installations;

import entries.InstallationEntry;

public interface InstallationStatusListener {
    boolean onException(Exception exception);

    boolean onEntry(InstallationEntry entry);
}
