/*
 * Contract for adding and removing Consumer callbacks for configuration changes.
 */
package compat;

import androidx.core.util.Consumer;

public interface ConfigurationChangeRegistry {
    void addOnConfigurationChangedListener(Consumer listener);

    void removeOnConfigurationChangedListener(Consumer listener);
}
