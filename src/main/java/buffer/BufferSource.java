package buffer;

/** Where a RenderHelper whose own value is -1 reads its current value from. */
public interface BufferSource {
    int resolveValue();
}
