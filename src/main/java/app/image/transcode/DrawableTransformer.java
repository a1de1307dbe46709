package app.image.transcode;

import java.nio.ByteBuffer;

import app.image.Options;
import app.image.animated.AnimatedDrawable;
import com.bumptech.glide.load.engine.u_2;

/** An animated drawable to its bytes (MultiTypeHolder's drawable transform hands animated ones here). */
public final class DrawableTransformer implements ResourceTransformer {
    @Override
    public u_2 transform(u_2 resource, Options options) {
        ByteBuffer buffer = ((AnimatedDrawable) resource.get()).getBuffer().asReadOnlyBuffer();
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        return () -> bytes;
    }
}
