package app.image;

import java.util.HashMap;
import java.util.Map;

/** Options handed along a resource transform (ResourceTransformer), by name. */
public final class Options {
    public final Map<String, Object> values = new HashMap<>();
}
