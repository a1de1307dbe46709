/*
 * Forwards two callbacks to one of two targets, chosen by kind. Kind 0 treats target as a Chip and
 * reapplies its text. Any other kind treats target as an AudioServiceHolder, marks it dirty, and
 * notifies its connection if the reference still yields one. The target's class must match kind,
 * or the cast throws ClassCastException.
 */
package ui.chip;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;

import audio.AudioServiceConnection;
import audio.AudioServiceHolder;

public final class FontRequestCallback extends com.bumptech.glide.f_2 {
    public final Object target;
    public final int kind;

    public FontRequestCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    private final void noOp(int value) {}

    @Override // com.bumptech.glide.f_2
    public final void p(Typeface typeface, boolean synchronous) {
        switch (this.kind) {
            case 0:
                Chip chip = (Chip) this.target;
                ViewHolderGrid viewHolderGrid = chip.z0;
                // Uses the ViewHolderGrid's text when useDrawableText is set and the chip's own
                // text otherwise, then requests layout and a redraw so the change is measured and
                // drawn.
                chip.setText(viewHolderGrid.useDrawableText ? viewHolderGrid.text : chip.getText());
                chip.requestLayout();
                chip.invalidate();
                return;
            default:
                // For non-Chip targets a synchronous call changes nothing; only an asynchronous
                // call marks the holder dirty and notifies.
                if (!synchronous) {
                    AudioServiceHolder holder = (AudioServiceHolder) this.target;
                    holder.dirty = true;
                    AudioServiceConnection audioServiceConnection = (AudioServiceConnection) holder.connectionRef.get();
                    if (audioServiceConnection != null) {
                        audioServiceConnection.onChanged();
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override // com.bumptech.glide.f_2
    public final void o(int reason) {
        switch (this.kind) {
            case 0:
                return;
            default:
                // Unlike p, this path has no flag to check, so every call marks the holder dirty
                // and notifies.
                AudioServiceHolder holder = (AudioServiceHolder) this.target;
                holder.dirty = true;
                AudioServiceConnection audioServiceConnection = (AudioServiceConnection) holder.connectionRef.get();
                if (audioServiceConnection != null) {
                    audioServiceConnection.onChanged();
                    return;
                }
                return;
        }
    }
}
