/*
 * Exposes one shared PerfLogger, created by PerfLogger.create() when the class is initialized.
 */
package app.holder;

import app.framemetrics.FrameMetricsListener;
import app.subtitle.PerfLogger;

public final class DefaultHolder implements FrameMetricsListener {
    public static final PerfLogger instance = PerfLogger.create();
}
