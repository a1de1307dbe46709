package kr.co.belrolor.epubreader.readonbook.bookrender;

/**
 * owner2 refers to the same dialog as the inherited owner.
 */
public final class SeekBarHolder extends SeekBarController {
    public final EnvSettingDialog owner2;

    public SeekBarHolder(EnvSettingDialog owner) {
        super(owner);
        this.owner2 = owner;
    }

    /** Sets the seek bar inside the base view up at the progress (EnvSettingDialog's brightness bar). */
    public void bind(int baseViewId, int progress) {
        initSeekBar(baseViewId, progress);
    }
}
