package app.image.transcode;

import app.image.Options;
import com.bumptech.glide.load.engine.u_2;

/** Turns a resource into another one (a drawable into its bytes, say). */
public interface ResourceTransformer {
    u_2 transform(u_2 resource, Options options);
}
