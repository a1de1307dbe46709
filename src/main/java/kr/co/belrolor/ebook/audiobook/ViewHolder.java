/*
 * Caches one list row's child views so AudioListAdapter looks them up only once; playlist rows use
 * the icons and progress bar, and bookmark rows use bookmarkTimeText and checkBox.
 */
package kr.co.belrolor.ebook.audiobook;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class ViewHolder {
    public TextView chapterText;
    public TextView timeText;
    public ImageView playIcon;
    public ImageView pauseIcon;
    public TextView bookmarkTimeText;
    public View checkBox;
    public ProgressBar progressBar;
}
