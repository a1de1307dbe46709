/*
 * Feeds a ListView with either the audiobook's chapter playlist or its saved bookmarks, switching
 * on viewMode: 1 selects playlistItems, and any other value selects bookmarks. getCount and
 * getItem read whichever list viewMode picks. getView inflates the matching row layout once and
 * keeps its child views in a ViewHolder stored as the row's tag, so recycled rows skip
 * findViewById. Playlist rows read live playback state from the AudioBookConnector singleton and
 * per-chapter progress from bookmarkMap. Bookmark rows read checkedStates while selectionMode is
 * on, and every bind attaches a fresh click listener that reports the row back to the player.
 */
package kr.co.belrolor.ebook.audiobook;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvirio.crema.module.db.object.BookAnnotation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import app.background.CommonUtils;
import app.book.query.BookInfoBundle;
import app.data.TextRecord;
import kr.co.belrolor.epubreader.R;

public final class AudioListAdapter extends BaseAdapter {
    /**
     * Chapter list; each TextRecord's url is shown as the chapter title and its timestamp as the
     * chapter duration in milliseconds.
     */
    public ArrayList<TextRecord> playlistItems;
    public ArrayList<BookAnnotation> bookmarks;
    public AudioPlayerController player;
    public boolean selectionMode;
    /**
     * Keyed by chapter index; a playlist row whose index is present shows that bookmark's offset
     * as partial progress.
     */
    public HashMap<Integer, BookAnnotation> bookmarkMap;
    /**
     * Indexed by bookmark position, so it must be at least as long as bookmarks whenever
     * selectionMode is on.
     */
    public boolean[] checkedStates;
    public boolean allChecked;
    /**
     * Hidden by both row click listeners after a jump, together with clearing
     * player.isPlaylistShown.
     */
    public View emptyView;
    public int viewMode;

    @Override
    public final int getCount() {
        if (viewMode == 1) {
            return playlistItems.size();
        }
        return bookmarks.size();
    }

    @Override
    public final Object getItem(int position) {
        if (viewMode == 1) {
            return playlistItems.get(position);
        }
        else {
            return bookmarks.get(position);
        }
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids shift when the underlying list changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Context context = parent.getContext();

        if (convertView == null) {
            // The literal "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
            holder = new ViewHolder();

            if (viewMode == 1) {
                // 재생목록 뷰
                convertView = inflater.inflate(R.layout.item_audiobook_playlist, parent, false);
                // A row built in one mode only fills that mode's holder fields, so its view can
                // only be recycled while viewMode stays the same.
                holder.chapterText = (TextView) convertView.findViewById(R.id.audio_item_tv_chapter);
                holder.timeText = (TextView) convertView.findViewById(R.id.audio_item_tv_time);
                holder.playIcon = (ImageView) convertView.findViewById(R.id.audio_item_iv_play);
                holder.pauseIcon = (ImageView) convertView.findViewById(R.id.audio_item_iv_pause);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.audio_item_progress);
            } else {
                // 북마크 뷰
                convertView = inflater.inflate(R.layout.item_audiobook_bookmark_list, parent, false);
                holder.chapterText = (TextView) convertView.findViewById(R.id.audio_item_tv_chapter);
                // Bookmark rows take their time text from a different view id than playlist rows.
                holder.timeText = (TextView) convertView.findViewById(R.id.audio_item_tv_audio_time);
                holder.bookmarkTimeText = (TextView) convertView.findViewById(R.id.audio_item_tv_bookmark_time);
                // Kept as a plain View; its checked look is driven by setSelected rather than a
                // checkbox state.
                holder.checkBox = convertView.findViewById(R.id.audio_iv_bookmark_check);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AudioPlayerController player = this.player;
        if (viewMode == 1) {
            // 재생목록 뷰 데이터 초기화
            String chapterTitle = ((TextRecord) playlistItems.get(position)).url;
            if (TextUtils.isEmpty(chapterTitle)) {
                BookInfoBundle bookData = player.bookData;
                chapterTitle = bookData != null ? bookData.getTitle() : null;
            }
            holder.chapterText.setText(chapterTitle);
            holder.timeText.setText(CommonUtils.formatTime(((TextRecord) playlistItems.get(position)).timestamp));

            AudioBookConnector playbackManager = AudioBookConnector.getInstance(context);
            // Only the row of the chapter now loaded shows live progress and a play or pause icon;
            // 0 is VISIBLE and 8 is GONE.
            if (position == playbackManager.getCurrentIndex()) {
                holder.progressBar.setVisibility(0);
                // Progress is position over duration as a percentage, for example 45000 of 180000
                // ms gives 25.
                float progress = (float) playbackManager.getPosition() / playbackManager.getDuration() * 100.0f;
                holder.progressBar.setProgress((int) progress);
                if (playbackManager.isPlaying()) {
                    holder.playIcon.setVisibility(8);
                    holder.pauseIcon.setVisibility(0);
                }
                else {
                    holder.playIcon.setVisibility(0);
                    holder.pauseIcon.setVisibility(8);
                }
            }
            else {
                // Other rows show how far the saved bookmark for that chapter reaches, or 0
                // without one, and hide both icons.
                if (bookmarkMap.containsKey(position)) {
                    BookAnnotation bookmark = (BookAnnotation) bookmarkMap.get(Integer.valueOf(position));
                    // startOffset is in seconds and timestamp in milliseconds, so a 90 s bookmark
                    // in a 300000 ms chapter gives 90000 / 300000 * 100 = 30.
                    float progress = Integer.valueOf(bookmark.startOffset).intValue() * 1000.0f
                            / ((TextRecord) playlistItems.get(position)).timestamp * 100.0f;
                    // Rounding up keeps any nonzero offset visible as at least 1%.
                    holder.progressBar.setProgress((int) Math.ceil(progress));
                } else {
                    holder.progressBar.setProgress(0);
                }
                holder.playIcon.setVisibility(8);
                holder.pauseIcon.setVisibility(8);
            }
            // A new listener on each bind keeps the captured position correct for recycled rows.
            convertView.setOnClickListener(new PlaylistItemClickListener(this, position));
            return convertView;
        }

        // 북마크 뷰 데이터 초기화
        BookAnnotation annotation = (BookAnnotation) bookmarks.get(position);
        if (selectionMode) {
            holder.checkBox.setVisibility(0);
            holder.checkBox.setSelected(checkedStates[position]);
        } else {
            holder.checkBox.setVisibility(8);
        }

        // Clearing first stops a recycled row from showing the previous bookmark's texts when
        // regDt is empty.
        holder.bookmarkTimeText.setText("");
        holder.timeText.setText("");
        holder.chapterText.setText("");
        if (!TextUtils.isEmpty(annotation.regDt)) {
            // An unparsable date returns null and leaves the registration text blank.
            Date date = CommonUtils.parseDate(annotation.regDt, "yyyy-MM-dd'T'HH:mm:ss");
            if (date != null) {
                holder.bookmarkTimeText.setText(new SimpleDateFormat("등록일 : yyyy-MM-dd HH:mm:ss").format(date));
            }

            Object[] formatArgs = new Object[3];
            // startOffset must hold whole seconds; Integer.valueOf throws NumberFormatException on
            // any other text.
            int startSeconds = Integer.valueOf(annotation.startOffset);
            TextView timeText = holder.timeText;
            int totalSeconds = (int) (float) startSeconds;
            // For example 3725 s gives 1 hour, a remainder of 125, then 2 minutes and 5 seconds,
            // shown as 01:02:05.
            int hours = totalSeconds / 3600;
            int rest = totalSeconds % 3600;
            int minutes = rest / 60;
            int seconds = rest % 60;
            formatArgs[0] = hours;
            formatArgs[1] = minutes;
            formatArgs[2] = seconds;
            timeText.setText(String.format("%02d:%02d:%02d", formatArgs));

            // chapterNo indexes playlistItems, so the playlist must be loaded before bookmark rows
            // are drawn.
            String chapterTitle = ((TextRecord) playlistItems.get(Integer.parseInt(annotation.chapterNo))).url;
            if (TextUtils.isEmpty(chapterTitle)) {
                BookInfoBundle bookData = player.bookData;
                chapterTitle = bookData != null ? bookData.getTitle() : null;
            }
            holder.chapterText.setText(chapterTitle);
        }

        // The listener keeps the row view so it can flip that row's check view directly.
        BookmarkItemClickListener listener = new BookmarkItemClickListener(this, convertView, position, annotation);
        convertView.setOnClickListener(listener);
        return convertView;
    }
}
