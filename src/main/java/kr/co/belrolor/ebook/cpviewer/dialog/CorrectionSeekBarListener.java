/*
 * Connects one of two correction seek bars to the dialog. Type 0 drives brightness through the
 * dialog listener's setOpacity, and any other type drives contrast through setWidth. Each new
 * value is also stored on the dialog. When a drag ends on either bar, the stored pair decides the
 * correction toggle.
 */
package kr.co.belrolor.ebook.cpviewer.dialog;

import android.widget.SeekBar;

public final class CorrectionSeekBarListener implements SeekBar.OnSeekBarChangeListener{
    public final int type;
    public final CorrectionDialogFragment dialog;
    public CorrectionSeekBarListener(CorrectionDialogFragment dialog,int type){
        this.type=type;
        this.dialog=dialog;
    }

    private void setupSeekBar(SeekBar seekBar){
        switch(type){
            case 0:

                break;
            default:

        }
    }

    private void releaseSeekBar(SeekBar seekBar){
        switch(type){
            case 0:

                break;
            default:

        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        switch(type){
            case 0: // brightness
                // fromUser is not checked, so progress set from code is forwarded and stored too.
                dialog.listener.setOpacity(progress);
                dialog.brightnessValue=progress;
                break;
            default: // width
                dialog.listener.setWidth(progress);
                // The width value is kept in contrastValue, which the stop-tracking check reads as
                // the contrast half of the 7 and 2 pair.
                dialog.contrastValue=progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        switch(type) {
            case 0: // brightness

                break;
            default: // width

        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch(type) {
            case 0:

                // Only brightness 7 together with contrast 2 counts as corrected; any other pair
                // turns correction off and only updates the toggle.
                if(dialog.brightnessValue == 7 && dialog.contrastValue==2){
                    dialog.isCorrectionOn=true;
                    dialog.resetSeekBars();
                }else{
                    dialog.isCorrectionOn=false;
                    dialog.updateToggleState();
                }

                break;
            default:


                // Same check as the brightness branch, so the toggle ends the same whichever bar
                // was released.
                if(dialog.brightnessValue == 7 && dialog.contrastValue==2){
                    dialog.isCorrectionOn=true;
                    dialog.resetSeekBars();
                }else{
                    dialog.isCorrectionOn=false;
                    dialog.updateToggleState();
                }
        }
    }
}
