package app.ui.postit;

import java.util.List;

import reflect.GsonTypeToken;

/**
 * Captures the nested list-of-float-lists type so deserialization keeps the generic parameters.
 */
public final class FloatListTypeToken extends GsonTypeToken<List<? extends List<? extends Float>>> {
}
