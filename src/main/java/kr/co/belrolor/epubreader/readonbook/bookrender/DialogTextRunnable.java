/*
 * Runnable that writes a stored text into the labelView of a MenuDialogFragment's ButtonRowBinding
 * and invalidates that view so it redraws.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender;

import binding.ButtonRowBinding;

public final class DialogTextRunnable implements Runnable {
    public final String text;
    public final MenuDialogFragment fragment;
    public final int type;

    // 생성자
    public DialogTextRunnable(MenuDialogFragment fragment, String text, int type) {
        this.type = type;
        this.fragment = fragment;
        this.text = text;
    }

    @Override public final void run() {
        // Case 0 and the default case run identical steps, so every type value gives the same
        // label update.
        switch (type) {
            case 0: {
                // The binding is fetched when run() executes, not at construction, so it must
                // exist by then.
                ButtonRowBinding binding = fragment.getBinding();

                binding.labelView.setText(text);
                binding.labelView.invalidate();
                return;
            }
            default: {
                ButtonRowBinding binding = fragment.getBinding();

                binding.labelView.setText(text);
                binding.labelView.invalidate();
                return;
            }
        }
    }
}
