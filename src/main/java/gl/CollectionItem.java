package gl;

/** The page-curl view's GL side (BookRenderController2.glController): holder is its RenderHolder. */
public final class CollectionItem {
    public Object holder;
}
