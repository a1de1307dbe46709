/*
 * Holds one CPUB fragment reference, which is fixed at construction.
 */
package kr.co.belrolor.ebook.cpviewer;

public final class FragmentHolder {

    public final CremaCPUBMainFragment fragment;

    public FragmentHolder(CremaCPUBMainFragment fragment) {
        this.fragment = fragment;
    }
}
