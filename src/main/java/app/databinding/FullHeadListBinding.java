package app.databinding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import kr.co.belrolor.lib.widget.FullHead;

/**
 * Binding for a list under a full head; views are set once, and getRoot returns rootView.
 */
public final class FullHeadListBinding implements ViewBinding {
  public final LinearLayoutCompat rootView;

  public final FullHead head;

  public final RecyclerView list;

  public FullHeadListBinding(LinearLayoutCompat rootView, FullHead head,
      RecyclerView list) {
    this.rootView = rootView;
    this.head = head;
    this.list = list;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
