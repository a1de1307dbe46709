package kr.co.belrolor.ebook;

import android.view.MenuItem;
import android.view.View;

import activityresult.LaunchResult;
import activityresult.LaunchResultCallback;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import navigation.ItemSelectedListener;
import tasks.TaskCompleteListener;
import tasks.TaskOutcome;

/**
 * One object serves four callback interfaces, each forwarding to a static MainActivity handler
 * along with the stored activity.
 */
public final class MainActivityCallbacks implements LaunchResultCallback, TaskCompleteListener, ItemSelectedListener, OnApplyWindowInsetsListener {
    public final MainActivity activity;

    public MainActivityCallbacks(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onTaskComplete(TaskOutcome outcome) {
        MainActivity.onTaskCompleted(this.activity, outcome);
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        return MainActivity.applyWindowInsets(this.activity, view, windowInsetsCompat);
    }

    /**
     * The result must be a LaunchResult; any other type throws ClassCastException.
     */
    @Override
    public final void onLaunchResult(Object obj) {
        MainActivity.onLaunchResultReceived(this.activity, (LaunchResult) obj);
    }

    /**
     * Returns the handler's boolean unchanged as the selection result.
     */
    @Override
    public final boolean onItemSelected(MenuItem menuItem) {
        return MainActivity.onBottomMenuItemSelected(this.activity, menuItem);
    }
}
