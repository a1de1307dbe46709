/*
 * Handles the audiobook player's button clicks, with one class for all of them and the action
 * chosen by kind. For every kind from 0 to 13, target must be the player controller; any other
 * kind treats it as an alert dialog and dismisses it. Several kinds wire up further views and
 * register new ClickHandler, dialog or list listeners, so opening a panel (0 settings, 6 playlist)
 * also sets the handlers for its inner buttons. Most actions read and write controller fields and
 * go through its playback connector to the service.
 */
package kr.co.belrolor.ebook.audiobook;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvirio.crema.module.db.object.BookAnnotation;

import java.util.concurrent.TimeUnit;

import app.ui.actions.DialogActionListener;
import app.background.AppConstants;
import app.background.AppPrefs;
import app.background.CommonUtils;
import kr.co.belrolor.ebook.DialogClickHandler;
import kr.co.belrolor.epubreader.R;
import app.data.TextRecord;

public final class ClickHandler implements android.view.View.OnClickListener
{

    /**
     * Selects the action in onClick; it must match the type of target, or the cast throws
     * ClassCastException.
     */
    public final int kind;
    public final Object target;


    public ClickHandler(int _kind, Object _target)
    {
        kind = _kind;
        target = _target;
    }

    @Override
    public final void onClick(View v)
    {
        switch (kind)
        {
        case 0:
            ((AudioPlayerController)target).isSettingsOpen = true;
            ((AudioPlayerController)target).settingsLayout.setVisibility(0);
            ((AudioPlayerController)target).rootView.findViewById(R.id.audio_iv_setting_background).setOnClickListener(new ClickHandler(7, target));
            ((AudioPlayerController)target).rootView.findViewById(R.id.audio_iv_settings_close).setOnClickListener(new ClickHandler(8, target));
            ((AudioPlayerController)target).rootView.findViewById(R.id.audio_btn_settings_jump).setOnClickListener(new ClickHandler(9, target));
            ((AudioPlayerController)target).rootView.findViewById(R.id.audio_btn_settings_move_chapter).setOnClickListener(new ClickHandler(10, target));
            return;

        case 1:
            ((AudioPlayerController)target).enterDriveMode(v.getId());
            return;

        case 2:
            ((AudioPlayerController)target).enterDriveMode(v.getId());
            return;

        case 3:
        {
            AudioPlayerController controller = (AudioPlayerController) target;
            // Toggles playback and swaps the drive-mode button icon to match the new state.
            if (controller.playbackManager.isPlaying())
            {
                controller.setPlaybackActive(false, false, false);
                controller.driveButton.setImageResource(R.drawable.vic_pause_cover_2);
            } else
            {
                controller.setPlaybackActive(true, false, false);
                controller.driveButton.setImageResource(R.drawable.vic_play_cover_2);
            }
            return;
        }

        case 4:
        {
            // Restarts the chapter when more than five seconds in, otherwise moves to the previous chapter
            AudioPlayerController controller = (AudioPlayerController) target;
            if (controller.playbackManager.isPlaying())
            {
                controller.playbackManager.pauseByUser(false, false);
            }
            // The position is read after the pause above, so the threshold check uses the paused
            // position.
            long position = controller.currentPositionMs;
            // For example, at 7,000 ms this branch rewinds to 0 and resumes; at 4,000 ms it goes
            // to the previous chapter.
            if (position > 5000L)
            {
                controller.currentPositionMs = 0L;
                controller.playbackManager.seekTo(0L);
                AudioBookService service = controller.playbackManager.service;
                if (service != null)
                {
                    service.play(-1L, false);
                }
            } else
            {
                // The current chapter and position are handed to seekInChapter before the index
                // moves back.
                controller.seekInChapter(controller.currentChapterIndex, position);
                int previousIndex = controller.currentChapterIndex - 1;
                checkLastOffset:
                {
                    // Needs an index inside the chapter list and a saved annotation for that
                    // chapter; an unparseable offset skips the check.
                    if (previousIndex >= 0 && previousIndex < controller.chapters.size() && controller.chapterAnnotations.containsKey(previousIndex))
                    {
                        long startOffset;
                        try
                        {
                            startOffset = Long.parseLong(controller.chapterAnnotations.get(Integer.valueOf(previousIndex)).startOffset);
                        } catch (NumberFormatException e)
                        {
                            break checkLastOffset;
                        }
                        // A saved position near the end of the previous chapter is reset to its start
                        if (startOffset * 1000L >= controller.chapters.get(previousIndex).timestamp - 3000L)
                        {
                            int logLevel = AppConstants.BASE_CODE;
                            controller.saveChapterProgress(previousIndex, 0L);
                        }
                    }
                }
                AudioBookConnector manager = controller.playbackManager;
                AudioBookService service = manager.service;
                View loadingView = controller.loadingOverlay;
                if (service != null)
                {
                    int currentIndex = service.currentIndex;
                    // The service index moves back only above 0; at the first chapter, or with no
                    // service, the fallback below rewinds in place.
                    if (currentIndex > 0)
                    {
                        service.currentIndex = currentIndex - 1;
                        service.prepareChapter(-1L);
                        String bookTitle = controller.bookData.getTitle();
                        int logLevel = AppConstants.BASE_CODE;
                        loadingView.setVisibility(0);
                        AudioBookConnector currentManager = controller.playbackManager;
                        AudioBookService currentService = currentManager.service;
                        if (currentService != null)
                        {
                            // seekPending is set on the service before the new chapter's duration
                            // and index are picked up.
                            currentService.seekPending = true;
                        }
                        controller.recalcBookDuration(currentManager.getCurrentIndex());
                        int newIndex = controller.currentChapterIndex = controller.playbackManager.getCurrentIndex();
                        Handler handler = controller.uiHandler;
                        // Message 1201 carries the URL of the chapter now current, taken from the
                        // index the connector reports.
                        handler.sendMessage(handler.obtainMessage(1201, controller.chapters.get(newIndex).url));
                        return;
                    }
                }
                int logLevel = AppConstants.BASE_CODE;
                // Fallback: rewinds the current chapter to 0, saves that progress, sends state
                // message 1100, hides the loading overlay and resumes.
                controller.savedPositionMs = 0L;
                controller.currentPositionMs = 0L;
                manager.seekTo(0L);
                controller.saveChapterProgress(controller.currentChapterIndex, controller.currentPositionMs);
                controller.stateHandler.sendEmptyMessage(1100);
                loadingView.setVisibility(8);
                AudioBookService currentService = controller.playbackManager.service;
                if (currentService != null)
                {
                    currentService.play(-1L, false);
                }
            }
            return;
        }

        case 5:
            ((AudioPlayerController)target).playNext();
            return;

        case 6:
        {
            AudioPlayerController controller = (AudioPlayerController) target;
            controller.isPlaylistShown = true;
            int playlistLayoutId = R.id.audio_playlist_layout;
            View rootView = controller.rootView;
            (controller.playlistLayout = (RelativeLayout) rootView.findViewById(playlistLayoutId)).setVisibility(0);
            controller.playlistTabHost.setCurrentTab(0);
            // The cover is hidden only when both the resource width value is under 650 and the
            // short screen side is under 500 dp.
            if (controller.activity.getResources().getInteger(R.integer.res_sw_value) < 650 && controller.getScreenShortSideDp() < 500)
            {
                rootView.findViewById(R.id.audio_playlist_cover).setVisibility(8);
            } else
            {
                rootView.findViewById(R.id.audio_playlist_cover).setVisibility(0);
            }
            rootView.findViewById(R.id.audio_iv_back_to_playlist).setOnClickListener(new PlaylistActionListener(controller, 8));
            ((TextView) rootView.findViewById(R.id.audio_tv_playlist_title)).setText(controller.bookTitleView.getText());
            ((TextView) rootView.findViewById(R.id.audio_tv_order_date))
                    .setText(" \uad6c\ub9e4\uc77c : " + controller.bookData.purchaseRecord.getPayDate().split(" ")[0]);
            TextView contentTimeView = (TextView) rootView.findViewById(R.id.audio_tv_content_time);
            Object[] timeParts = new Object[3];
            long total = controller.totalDurationMs;
            TimeUnit unit = TimeUnit.MILLISECONDS;
            // Hours count the whole total, and minutes and seconds wrap at the next unit. For example,
            // 3,725,000 ms gives 01, 02, 05, and 90,000,000 ms (25 h) shows hours as 25.
            timeParts[0] = unit.toHours(total);
            timeParts[1] = unit.toMinutes(total) - TimeUnit.HOURS.toMinutes(unit.toHours(total));
            timeParts[2] = unit.toSeconds(total) - TimeUnit.MINUTES.toSeconds(unit.toMinutes(total));
            // Each part is zero-padded to at least two digits, so 3,725,000 ms shows 01, 02 and
            // 05.
            contentTimeView.setText(" \ucd1d ".concat(String.format("%02d\uc2dc\uac04 %02d\ubd84 %02d\ucd08", timeParts)));
            controller.editButtonsLayout = (LinearLayout) rootView.findViewById(R.id.audio_ll_bookmark_edit);
            TextView allCheckView = (TextView) rootView.findViewById(R.id.audio_tv_bookmark_all_check);
            TextView deleteView = (TextView) rootView.findViewById(R.id.audio_tv_bookmark_delete);
            controller.editToggleView = (TextView) rootView.findViewById(R.id.audio_tv_bookmark_edit);
            RelativeLayout editLayout = (RelativeLayout) rootView.findViewById(R.id.audio_playlist_edit);
            // The edit bar starts hidden because the playlist tab opens first.
            editLayout.setVisibility(8);
            controller.editToggleView.setOnClickListener(new PlaylistActionListener(controller, 9));
            allCheckView.setOnClickListener(new PlaylistActionListener(controller, 10));
            deleteView.setOnClickListener(new BookmarkDeleteClickListener(controller, editLayout));
            ListView listView = (ListView) rootView.findViewById(R.id.audio_lv_playlist);
            // The playlist layout is handed to the adapter as its empty view.
            controller.playlistAdapter.emptyView = controller.playlistLayout;
            controller.setPlaylistTab(1);
            listView.setAdapter(controller.playlistAdapter);
            // Scrolls the list to the chapter that is playing now.
            listView.setSelection(controller.playbackManager.getCurrentIndex());
            // Kind 0 routes item clicks to the playlist handler; the tab listener switches kinds
            // later.
            listView.setOnItemClickListener(new ItemClickListener(0));
            controller.playlistTabHost.setOnTabChangedListener(new TabChangeListener(controller, editLayout, listView));
            return;
        }

        case 7:
            ((AudioPlayerController)target).settingsLayout.setVisibility(8);
            ((AudioPlayerController)target).isSettingsOpen = false;
            return;

        case 8:
            ((AudioPlayerController)target).settingsLayout.setVisibility(8);
            ((AudioPlayerController)target).isSettingsOpen = false;
            return;

        case 9:
        {
            AudioPlayerController controller = (AudioPlayerController) target;
            Context ctx = controller.contextActivity;
            final String jumpOptions[] = ctx.getResources().getStringArray(R.array.audio_jump_list);
            Context appContext = AppPrefs.appContext;
            int savedJump = CommonUtils.getPrefs().getInt("jump_time", -1);
            // No saved jump time (-1) preselects option 4. The one-element array is shared by the
            // choice listener and the OK handler, so the last choice reaches OK.
            final int[] jumpSelect = {savedJump == -1 ? 4 : savedJump};
            int logLevel = AppConstants.BASE_CODE;
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.CustomAlertDialog);
            builder.setTitle(ctx.getString(R.string.al_audiobook_settings_jump));
            builder.setSingleChoiceItems(jumpOptions, jumpSelect[0], new DialogChoiceListener(0, jumpSelect));
            builder.setPositiveButton(ctx.getString(R.string.alert_ok),
                    new DialogClickHandler(controller, jumpOptions, jumpSelect, 1));
            builder.show();
            return;
        }

        case 10:
        {
            final int[] selectedModeIndex = new int[1];
            String[] modes = new String[2];
            AudioPlayerController controller = (AudioPlayerController) target;
            Context ctx = controller.contextActivity;
            modes[0] = ctx.getString(R.string.al_audiobook_settings_move_chapter_default);
            modes[1] = ctx.getString(R.string.al_audiobook_settings_move_chapter_lastOffset);
            // The second option is preselected when the controller has a media session.
            selectedModeIndex[0] = controller.hasMediaSession ? 1 : 0;
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.CustomAlertDialog);
            builder.setTitle(ctx.getString(R.string.al_audiobook_settings_move_chapter));
            builder.setSingleChoiceItems(modes, selectedModeIndex[0], new DialogChoiceListener(1, selectedModeIndex));
            builder.setPositiveButton(ctx.getString(R.string.alert_ok), new DialogActionListener(2, controller, selectedModeIndex));
            builder.show();
            return;
        }

        case 11:
        {
            AudioPlayerController controller = (AudioPlayerController) target;
            float speed = controller.playbackSpeed;
            // Lowers speed by 0.2 only while it is above 0.6, so presses at or below that floor do
            // nothing.
            if (speed > 0.6F)
            {
                controller.targetSpeed = speed - 0.2F;
                controller.applySpeedSetting();
            }
            return;
        }

        case 12:
        {
            AudioPlayerController controller = (AudioPlayerController) target;
            float speed = controller.playbackSpeed;
            // Raises speed by 0.2 only while it is below 2.9.
            if (speed < 2.9F)
            {
                controller.targetSpeed = speed + 0.2F;
                controller.applySpeedSetting();
            }
            return;
        }

        case 13:
            ((AudioPlayerController)target).switchPlayerMode(v.getId());
            return;

        default:
            ((AlertDialog)target).dismiss();
            return;
        }
    }
}
