package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import kr.co.belrolor.lib.widget.DialogHead;

/**
 * Holds a DialogHead and a RecyclerView inside a FrameLayout root. The references never change
 * after construction.
 */
public final class RecyclerDialogBinding implements ViewBinding {
   public final FrameLayout rootView;
   public final RecyclerView itemList;
   public final DialogHead dialogHead;

   public RecyclerDialogBinding(FrameLayout rootView, RecyclerView itemList, DialogHead dialogHead) {
      this.rootView = rootView;
      this.itemList = itemList;
      this.dialogHead = dialogHead;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }
}
