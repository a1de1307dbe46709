package marker;

/** A mark kept at an entry of an offset table (OffsetTable); it follows its entry when entries are inserted or removed. */
public final class PageMarker {
    public int position;
}
