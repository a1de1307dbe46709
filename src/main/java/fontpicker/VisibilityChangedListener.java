package fontpicker;

import android.view.View;

/** Told when a settings view is shown or hidden. */
public interface VisibilityChangedListener {
    void onVisibilityChanged(View view, int visibility);
}
