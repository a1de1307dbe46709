/*
 * Hardware-bitmap policy for the Coil image library that answers both its main-thread and
 * worker-thread queries with one mutable flag; the no-argument constructor leaves the flag false.
 */
package app.viewer.state;

import coil.util.HardwareBitmapService;

import coil.size.Size;

public final class BooleanFlag implements HardwareBitmapService {
    public boolean value;

    public BooleanFlag(boolean value) {
        this.value = value;
    }

    @Override public boolean allowHardwareMainThread(Size size) {return value;}
    @Override public boolean allowHardwareWorkerThread() {return value;}

    public BooleanFlag() {}
}
