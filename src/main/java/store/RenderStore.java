package store;

/** The page-curl renderer's store, kept as the first slot of its invalidation holder (RenderHolder.invalidation.w0). */
public final class RenderStore {
}
