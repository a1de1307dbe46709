/*
 * Wraps one ButtonRowBinding as a RecyclerView row. It passes the binding's root view to the base
 * holder and keeps both the binding and the owning fragment.
 */
package kr.co.belrolor.ebook.ui.setting;

import app.databinding.ButtonRowBinding;

import androidx.recyclerview.widget.RecyclerView;

public final class DeviceManageItemHolder extends RecyclerView.ViewHolder {

    public final DeviceManageFragment fragment;

    public final ButtonRowBinding item;

    public DeviceManageItemHolder(DeviceManageFragment deviceManageFragment, ButtonRowBinding buttonRowBinding) {
        super(buttonRowBinding.rootView);
        this.fragment = deviceManageFragment;
        this.item = buttonRowBinding;
    }
}
