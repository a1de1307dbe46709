/*
 * Handles the TTS settings dialog buttons, choosing behaviour by the action given at construction.
 * Action 0 tears down sample playback and dismisses the dialog; action 1 first saves each changed
 * control and notifies the fragment's listener if a speech-affecting value changed, then does the
 * same teardown; any other value opens the system TTS settings. Teardown stops the sample, shuts
 * down the TextToSpeech, stops and releases the MediaPlayer, nulls both fields and posts a delayed
 * DismissDialogTask on the main looper.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;

import androidx.media3.session.legacy.c_2;

import app.background.AppConstants;
import app.background.CommonUtils;

import binding.TtsSettingDialogBinding;

public final class TtsDialogClickListener implements View.OnClickListener {
    public final int action;
    public final TTSSettingDialogFragment fragment;

    public TtsDialogClickListener(TTSSettingDialogFragment tTSSettingDialogFragment, int i) {
        this.action = i;
        this.fragment = tTSSettingDialogFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TTSSettingDialogFragment tTSSettingDialogFragment = this.fragment;
        int i = this.action;
        switch (i) {
            case 0:
                // The sample is stopped before the engine and player are released, and both fields
                // are nulled so a later TtsSampleSpeaker callback finds no engine and speaks
                // nothing.
                tTSSettingDialogFragment.stopSample(tTSSettingDialogFragment.playingVoiceId);
                TextToSpeech textToSpeech = tTSSettingDialogFragment.tts;
                if (textToSpeech != null) {
                    textToSpeech.shutdown();
                }
                tTSSettingDialogFragment.tts = null;
                MediaPlayer mediaPlayer = tTSSettingDialogFragment.mediaPlayer;
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                }
                MediaPlayer mediaPlayer2 = tTSSettingDialogFragment.mediaPlayer;
                if (mediaPlayer2 != null) {
                    mediaPlayer2.release();
                }
                tTSSettingDialogFragment.mediaPlayer = null;
                // Dismissal runs 100 ms later on the main thread rather than inside the click.
                new Handler(Looper.getMainLooper()).postDelayed(new DismissDialogTask(tTSSettingDialogFragment, 0), 100L);
                return;
            case 1:
                // engineChanged gathers whether any speech-affecting setting changed; it restarts
                // at false on each apply.
                tTSSettingDialogFragment.engineChanged = false;
                // The split flag is saved only when the switch differs from the value returned by
                // c_2.y().
                if (c_2.y() != ((TtsSettingDialogBinding) tTSSettingDialogFragment.getBinding()).splitSwitch.getChecked()) {
                    tTSSettingDialogFragment.requireContext();
                    CommonUtils.saveBoolean("AL_TTS_SPLIT", ((TtsSettingDialogBinding) tTSSettingDialogFragment.getBinding()).splitSwitch.getChecked());
                    tTSSettingDialogFragment.engineChanged = true;
                }
                tTSSettingDialogFragment.settingsChanged = false;
                // settingsChanged turns true only when c_2.k gives different results for the
                // stored and selected voice, while any different voice id sets engineChanged and
                // is saved through c_2.N.
                int ttsSpeaker = c_2.w();
                if (c_2.k(ttsSpeaker) != c_2.k(tTSSettingDialogFragment.selectedVoice)) {
                    tTSSettingDialogFragment.settingsChanged = true;
                }
                int i2 = tTSSettingDialogFragment.selectedVoice;
                if (ttsSpeaker != i2) {
                    c_2.N(i2);
                    tTSSettingDialogFragment.engineChanged = true;
                }
                float ttsSpeed = c_2.x();
                float[] speedValues = CommonUtils.speedValues;
                // Wheel positions index CommonUtils.speedValues and toneValues; e.g. the speed
                // wheel at item 5 means speedValues[5].
                float selectedSpeed = speedValues[((TtsSettingDialogBinding) tTSSettingDialogFragment.getBinding()).speedWheelView.getCurrentItem()];
                float[] toneValues = CommonUtils.toneValues;
                // If either speed or tone differs, both are written and committed synchronously,
                // not only the one that changed.
                if (ttsSpeed != selectedSpeed || c_2.z() != toneValues[((TtsSettingDialogBinding) tTSSettingDialogFragment.getBinding()).toneWheelView.getCurrentItem()]) {
                    float f3 = speedValues[((TtsSettingDialogBinding) tTSSettingDialogFragment.getBinding()).speedWheelView.getCurrentItem()];
                    Context context = CommonUtils.getContext();
                    SharedPreferences.Editor editor = CommonUtils.getPreferences().edit();
                    editor.putFloat("AL_TTS_SPEED", f3);
                    editor.commit();
                    float f4 = toneValues[((TtsSettingDialogBinding) tTSSettingDialogFragment.getBinding()).toneWheelView.getCurrentItem()];
                    SharedPreferences.Editor editor2 = CommonUtils.getPreferences().edit();
                    editor2.putFloat("AL_TTS_TONE_2025", f4);
                    editor2.commit();
                    tTSSettingDialogFragment.engineChanged = true;
                }
                // The skip-character switch is compared with the stored flag and, when different,
                // saved and counted as an engine change.
                if (((TtsSettingDialogBinding) tTSSettingDialogFragment.getBinding()).skipCharSwitch.getChecked() != CommonUtils.getBoolean("AL_TTS_SKIP_CHAR")) {
                    tTSSettingDialogFragment.requireContext();
                    CommonUtils.saveBoolean("AL_TTS_SKIP_CHAR", ((TtsSettingDialogBinding) tTSSettingDialogFragment.getBinding()).skipCharSwitch.getChecked());
                    tTSSettingDialogFragment.engineChanged = true;
                }
                // The display-on-screen, continue-reading and other-media switches are saved when
                // changed but never set engineChanged, so changing only these notifies no
                // listener.
                boolean displayOnScreen = ((TtsSettingDialogBinding) tTSSettingDialogFragment.getBinding()).displayOnScreenSwitch.getChecked();
                tTSSettingDialogFragment.requireContext();
                if (displayOnScreen != c_2.u()) {
                    tTSSettingDialogFragment.requireContext();
                    CommonUtils.saveBoolean("AL_TTS_DISPLAYONSCREEN", ((TtsSettingDialogBinding) tTSSettingDialogFragment.getBinding()).displayOnScreenSwitch.getChecked());
                }
                boolean continueReading = ((TtsSettingDialogBinding) tTSSettingDialogFragment.getBinding()).localContinueSwitch.getChecked();
                Context appContext = CommonUtils.getContext();
                if (continueReading != CommonUtils.getBoolean("AL_TTS_LOCALCONTINUEREADING")) {
                    CommonUtils.putBoolean("AL_TTS_LOCALCONTINUEREADING", ((TtsSettingDialogBinding) tTSSettingDialogFragment.getBinding()).localContinueSwitch.getChecked());
                }
                boolean otherMediaPlaying = ((TtsSettingDialogBinding) tTSSettingDialogFragment.getBinding()).otherMediaSwitch.getChecked();
                tTSSettingDialogFragment.requireContext();
                if (otherMediaPlaying != CommonUtils.isEnabled("AL_TTS_OTHERMEDIAPLAYING")) {
                    tTSSettingDialogFragment.requireContext();
                    CommonUtils.saveBoolean("AL_TTS_OTHERMEDIAPLAYING", ((TtsSettingDialogBinding) tTSSettingDialogFragment.getBinding()).otherMediaSwitch.getChecked());
                }
                // The listener is called only when a speech-affecting value changed and a listener
                // is set, and it receives settingsChanged.
                if (tTSSettingDialogFragment.engineChanged) {
                    OnTtsStateListener onTtsStateListener = tTSSettingDialogFragment.listener;
                    if (onTtsStateListener != null) {
                        onTtsStateListener.onPlayingChanged(tTSSettingDialogFragment.settingsChanged);
                    }
                }
                tTSSettingDialogFragment.requireContext();
                // The engChangerSwitch state goes to c_2.O on every apply, whether or not it
                // changed.
                c_2.O(((TtsSettingDialogBinding) tTSSettingDialogFragment.getBinding()).engChangerSwitch.getChecked());
                int baseCode = AppConstants.BASE_CODE;
                // Same teardown as action 0, done only after all settings are saved and the
                // listener notified.
                tTSSettingDialogFragment.stopSample(tTSSettingDialogFragment.playingVoiceId);
                TextToSpeech textToSpeech2 = tTSSettingDialogFragment.tts;
                if (textToSpeech2 != null) {
                    textToSpeech2.shutdown();
                }
                tTSSettingDialogFragment.tts = null;
                MediaPlayer mediaPlayer3 = tTSSettingDialogFragment.mediaPlayer;
                if (mediaPlayer3 != null) {
                    mediaPlayer3.stop();
                }
                MediaPlayer mediaPlayer4 = tTSSettingDialogFragment.mediaPlayer;
                if (mediaPlayer4 != null) {
                    mediaPlayer4.release();
                }
                tTSSettingDialogFragment.mediaPlayer = null;
                new Handler(Looper.getMainLooper()).postDelayed(new DismissDialogTask(tTSSettingDialogFragment, 1), 100L);
                return;
            default:
                // Opens the system TTS settings screen; any exception from startActivity, such as
                // no activity handling the action, is swallowed and the dialog stays open.
                try {
                    Intent intent = new Intent();
                    intent.setAction("com.android.settings.TTS_SETTINGS");
                    intent.setFlags(268435456);
                    tTSSettingDialogFragment.requireContext().startActivity(intent);
                    return;
                } catch (Exception e) {
                    return;
                }
        }
    }
}
