/*
 * Wraps a CommonListDialogFragment reference in one final field.
 */
package kr.co.belrolor.ebook.cpviewer.dialog;

public final class FragmentHolder {
    public final CommonListDialogFragment dialog;

    public FragmentHolder(CommonListDialogFragment dialog){
        this.dialog=dialog;
    }

}
