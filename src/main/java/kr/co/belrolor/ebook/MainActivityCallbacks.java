/*
 * One object serves four MainActivity callbacks: task completion, window insets, activity results
 * and bottom navigation selection. Each method forwards its arguments, with the held activity
 * first, to a matching static MainActivity method. Where the interface needs a return value, it
 * returns that method's result, so one instance can be registered for all four.
 */
package kr.co.belrolor.ebook;

import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationBarView;

public final class MainActivityCallbacks implements ActivityResultCallback<ActivityResult>, OnCompleteListener<Object>, NavigationBarView.OnItemSelectedListener, OnApplyWindowInsetsListener {
    public final MainActivity activity;

    public MainActivityCallbacks(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onComplete(Task<Object> outcome) {
        MainActivity.onTaskCompleted(this.activity, outcome);
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        return MainActivity.applyWindowInsets(this.activity, view, windowInsetsCompat);
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        MainActivity.onLaunchResultReceived(this.activity, result);
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        // Returning true shows the tapped item as selected; false leaves the selection as it was.
        return MainActivity.onBottomMenuItemSelected(this.activity, menuItem);
    }
}
