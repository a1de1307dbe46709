/*
 * Toggles a voice sample when a voice preset is clicked. If the clicked voice is the one playing,
 * it is stopped. If no sample is playing, a sample starts with the speed and tone wheel selections
 * looked up in CommonUtils.sampleValues. A click on a different voice while another sample plays
 * changes nothing. Any failure clears the playing voice and resets the play buttons.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts;

import android.view.View;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;


import app.background.AppConstants;
import app.background.CommonUtils;

import binding.TtsSettingDialogBinding;


public final class TtsPresetClickListener implements View.OnClickListener {
    public final TTSSettingDialogFragment fragment;
    public final String voiceId;

    public TtsPresetClickListener(TTSSettingDialogFragment fragment, String voiceId, TtsSettingDialogBinding binding) {
        this.fragment = fragment;
        this.voiceId = voiceId;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        boolean isSameVoice;
        int baseCode = AppConstants.BASE_CODE;
        TTSSettingDialogFragment fragment = this.fragment;
        if (fragment.playingVoiceId == Integer.parseInt(this.voiceId)) {
            isSameVoice = true;
        } else {
            isSameVoice = false;
        }
        Object result;
        try {
            // Acts only when nothing plays or the clicked voice is the playing one; for example,
            // tapping voice 3 while voice 5 plays falls through unchanged.
            if (!fragment.isSamplePlaying || isSameVoice) {
                if (isSameVoice) {
                    fragment.stopSample(fragment.playingVoiceId);
                } else {
                    // Wheel positions index sampleValues directly, so neither wheel may have more
                    // items than that array has entries.
                    fragment.playSample(CommonUtils.sampleValues[((TtsSettingDialogBinding) fragment.getBinding()).speedWheelView.getCurrentItem()], CommonUtils.sampleValues[((TtsSettingDialogBinding) fragment.getBinding()).toneWheelView.getCurrentItem()], androidx.media3.session.legacy.c_2.k(Integer.parseInt(this.voiceId)), Integer.parseInt(this.voiceId));
                }
            }
            result = Unit.INSTANCE;
        } catch (Throwable throwable) {
            result = ResultKt.createFailure(throwable);
        }
        // Stop or play throwables are captured as a Result failure. Recovery sets playingVoiceId
        // to noVoiceId so the next click starts from a clean state.
        if (result instanceof Result.Failure) {
            fragment.playingVoiceId = fragment.noVoiceId;
            UpdatePlayIconsKt.initPlayBtn(fragment);
        }
    }
}
