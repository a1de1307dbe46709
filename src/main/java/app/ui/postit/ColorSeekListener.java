/*
 * Tints the post-it drawing view's background with a fixed color whose alpha follows the SeekBar.
 * Progress p gives alpha p + 50, so progress 0 gives alpha 50 and progress 205 gives full opacity.
 * Start and stop of tracking are ignored.
 */
package app.ui.postit;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.widget.SeekBar;

public final class ColorSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final int color;
    public final PostItView owner;

    public ColorSeekListener(int color, PostItView owner) {
        this.color = color;
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        int i2 = this.color;
        int i3 = Color.argb(i + 50, Color.red(i2), Color.green(i2), Color.blue(i2));
        owner.getBinding().drawingView.getBackground().setColorFilter(i3, PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
