/*
 * Holds the six views of a search dialog: a header, a text input, a confirm button inside a button
 * bar, and a result list. It has no inflate or bind, so it is only built through the constructor,
 * which stores whatever views it is given without checking them for null; getRoot returns the root
 * layout passed in.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import kr.co.belrolor.lib.widget.DialogHead;

public final class DialogSearchBinding implements ViewBinding {
   public final LinearLayoutCompat rootView;
   public final DialogHead dialogHead;
   public final EditText searchInput;
   public final AppCompatButton confirmButton;
   public final LinearLayout buttonBar;
   public final RecyclerView resultList;

   public DialogSearchBinding(LinearLayoutCompat rootView, DialogHead dialogHead, EditText searchInput, AppCompatButton confirmButton, LinearLayout buttonBar, RecyclerView resultList) {
      this.rootView = rootView;
      this.dialogHead = dialogHead;
      this.searchInput = searchInput;
      this.confirmButton = confirmButton;
      this.buttonBar = buttonBar;
      this.resultList = resultList;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }
}
