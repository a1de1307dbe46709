// Stand-in for a named path of the VectorChildFinder library's vector drawable (not served by any
// registry): only the fill colour the app sets.
package graphics;

public class VectorPath {
    public int fillColor;
}
