package app.pelronex;

/** Gets the memo text when the memo dialog is saved. */
public interface MemoCallback {
    void onSave(String memo);
}
