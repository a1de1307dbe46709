package app.viewer.state;

import coil.util.h_2;

import image.ImageRequest;

/**
 * Both callbacks return the same stored value, whatever request is passed.
 */
public final class BooleanFlag implements h_2 {
    public boolean value;

    public BooleanFlag(boolean value) {
        this.value = value;
    }

    @Override public boolean a(ImageRequest type) {return value;}
    @Override public boolean b() {return value;}

    public BooleanFlag() {}
}
