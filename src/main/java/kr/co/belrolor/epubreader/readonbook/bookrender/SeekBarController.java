/*
 * Base class for dialog seek bars. initSeekBar finds the seek bar inside a given base view of the
 * EnvSettingDialog, sets a 0 to 255 range and the starting progress, and attaches a
 * SeekBarListener that receives this controller.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender;

import android.view.ViewGroup;
import android.widget.SeekBar;

import kr.co.belrolor.ebook.SeekBarListener;
import kr.co.belrolor.epubreader.AppResources;

public abstract class SeekBarController {
    public final EnvSettingDialog owner;
    public SeekBar seekBar;

    public SeekBarController(EnvSettingDialog owner) {
        this.owner = owner;
    }

    public final void initSeekBar(int baseViewId, int progress) {
        final EnvSettingDialog owner = this.owner;
        ViewGroup baseView = owner.findViewById(baseViewId);
        // If the base view is missing, seekBar stays unset (null), so code that uses the field
        // must allow for null.
        if(baseView == null) return;

        seekBar = baseView.findViewById(AppResources.id.inpage_seekbar);
        // Max is set before progress, so a starting value such as 200 is not clamped by SeekBar's
        // default max of 100.
        seekBar.setMax(255);
        seekBar.setProgress(progress);
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(3, this));
    }
}
