/*
 * Each instance does one job, chosen by the kind fixed at construction, and works through the
 * AudioPlayerController it is given, reading and writing that controller's fields directly. The
 * seek kinds clamp a target position and push it to the playback manager, the seek bar and the
 * time labels. The timer and speed kinds build a single-choice dialog, keep it in
 * controller.alertDialog and pass the pick to TimerDialogClickListener. Any kind other than 0 to 6
 * stores a bookmark row, reloads the annotations and posts message 1105 to stateHandler.
 */
package kr.co.belrolor.ebook.audiobook;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.garvirio.crema.module.db.object.BookAnnotation;

import java.util.UUID;

import app.background.CommonUtils;
import kr.co.belrolor.epubreader.R;

/**
 * Player buttons. Kind 0 toggles play and pause, 1 folds or unfolds the player, 2 closes it, 3 and
 * 4 jump back and forward by the jump time, 5 opens the sleep timer, 6 the speed choice and 7 adds
 * a bookmark at the current position.
 */
public final class AudioPlayerClickListener implements View.OnClickListener {
    /** Speeds offered by the speed dialog, in the 0.2 steps the drive buttons use. */
    public static final float[] SPEEDS = {0.6F, 0.8F, 1.0F, 1.2F, 1.4F, 1.6F, 1.8F, 2.0F, 2.5F, 3.0F};

    public final AudioPlayerController controller;
    public final int kind;

    public AudioPlayerClickListener(AudioPlayerController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        AudioPlayerController controller = this.controller;
        Context ctx = controller.contextActivity;
        switch (kind) {
            case 0:
                // Passes the inverse of isPlaying, so a tap while playing pauses and a tap while
                // paused plays.
                controller.setPlaybackActive(!controller.playbackManager.isPlaying(), true, false);
                return;

            case 1:
                // The clicked view's id is forwarded, so one kind serves whichever button is wired
                // to it.
                controller.switchPlayerMode(v.getId());
                return;

            case 2:
                controller.closePlayer(false);
                return;

            case 3:
            case 4: {
                // Example: with jumpSeconds 15 at position 10000 ms, kind 3 computes -5000 and
                // kind 4 computes 25000 before clamping.
                long jumpMs = controller.jumpSeconds * 1000L;
                long position = controller.playbackManager.getPosition() + (kind == 3 ? -jumpMs : jumpMs);
                // The jump stays inside the chapter.
                long duration = controller.playbackManager.getDuration();
                if (position < 0L) position = 0L;
                // The upper clamp applies only when the duration is positive, so an unknown
                // duration of 0 limits just the lower end.
                if (duration > 0L && position > duration) position = duration;
                // The clamped position is stored first, and then the seek, the seek bar, the start
                // label and the other time displays all take that same value.
                controller.currentPositionMs = position;
                AudioPlayerController.seekAndUpdateTimer(controller, position);
                controller.seekBar.setProgress((int) position);
                controller.startTimeView.setText(CommonUtils.formatTime(position));
                controller.updateTimeDisplays();
                return;
            }

            case 5: {
                String[] items = ctx.getResources().getStringArray(R.array.audio_timer_list);
                AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.CustomAlertDialog);
                builder.setTitle(ctx.getString(R.string.tts_dialog_title_timer));
                // The row at controller.timerCounter starts checked, and TimerDialogClickListener
                // kind 0 handles the choice.
                builder.setSingleChoiceItems(items, controller.timerCounter, new TimerDialogClickListener(controller, 0));
                controller.alertDialog = builder.show();
                return;
            }

            case 6: {
                String[] items = new String[SPEEDS.length];
                int checked = -1;
                for (int i = 0; i < SPEEDS.length; i++) {
                    items[i] = AudioPlayerController.formatSpeed(SPEEDS[i]);
                    // Float speeds are matched within 0.01 rather than by equality. A speed that
                    // is not in SPEEDS leaves checked at -1, so no row starts checked.
                    if (Math.abs(SPEEDS[i] - controller.playbackSpeed) < 0.01F) checked = i;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.CustomAlertDialog);
                builder.setSingleChoiceItems(items, checked, (dialog, which) -> {
                    // The chosen speed goes into targetSpeed before TimerDialogClickListener kind
                    // 2 gets the same dialog and index.
                    controller.targetSpeed = SPEEDS[which];
                    new TimerDialogClickListener(controller, 2).onClick(dialog, which);
                });
                controller.alertDialog = builder.show();
                return;
            }

            default: {
                // A bookmark is a syncTypeCd 1 annotation at the current chapter and second.
                int chapterIndex = controller.currentChapterIndex;
                long position = controller.playbackManager.getPosition();
                BookAnnotation annotation = new BookAnnotation();
                // Nothing here looks for an existing bookmark, so each tap inserts a new row under
                // a fresh random id.
                annotation.annotationId = UUID.randomUUID().toString();
                annotation.seq = "0";
                annotation.ebookId = controller.bookData.bookInfoRecord.getEbookId();
                annotation.ebookSeq = controller.bookData.syncRecordState.getEbookSeq();
                annotation.storeId = "keph_aladin";
                annotation.chapterNo = String.valueOf(chapterIndex);
                annotation.syncTypeCd = "1";
                annotation.statusCd = "C";
                // Both fields hold whole seconds with the milliseconds cut off, so 95750 ms is
                // stored as "95".
                annotation.startPath = String.valueOf(position / 1000L);
                annotation.startOffset = String.valueOf(position / 1000L);
                annotation.endOffset = "0";
                annotation.syncType = "1";
                String now = CommonUtils.getCurrentDate();
                annotation.regDt = now;
                annotation.lastUpdateDate = now;
                controller.dbHelper.insertBookAnnotation(annotation);
                controller.currentPositionMs = position;
                // Annotations are reloaded after the insert so that the reload includes the new
                // row.
                controller.loadAnnotations();
                controller.stateHandler.sendEmptyMessage(1105);
            }
        }
    }
}
