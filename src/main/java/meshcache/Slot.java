package meshcache;

/**
 * A named GL mesh slot of the page-curl renderer's mesh cache (registered anew on every surface
 * creation, since a new EGL context drops the old GL objects); empty until a mesh is built into it.
 */
public final class Slot {
    public Object mesh;
}
