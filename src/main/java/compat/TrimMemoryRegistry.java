/*
 * Contract for adding and removing Consumer callbacks for trim-memory events.
 */
package compat;

import androidx.core.util.Consumer;

public interface TrimMemoryRegistry {
    void addOnTrimMemoryListener(Consumer listener);

    void removeOnTrimMemoryListener(Consumer listener);
}
