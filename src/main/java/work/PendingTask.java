package work;

import android.database.sqlite.SQLiteOpenHelper;

/**
 * A task kept to run later. Kind 3 recovers a database helper whose file has a newer schema than
 * the app expects: closing it lets the next open start from the file again.
 */
public final class PendingTask implements Runnable {
    private final int kind;
    private final Object target;

    public PendingTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 3) {
            ((SQLiteOpenHelper) target).close();
        }
    }
}
