/*
 * Executable task that loads one page of the CPUB fragment. The page index is also returned as the
 * task's priority.
 */
package kr.co.belrolor.ebook.cpviewer;

import kr.co.belrolor.ebook.manager.ExecutableTask;

public final class FragmentTask implements ExecutableTask {

    public final CremaCPUBMainFragment fragment;
    public final int index;

    public FragmentTask(CremaCPUBMainFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public int getPriority() {
        return index;
    }

    @Override
    public void execute() {
        fragment.loadPage(index);
    }
}
