package app.databinding;

import android.view.View;

import androidx.databinding.m_2;

public abstract class BaseBinding extends m_2 {

  /**
   * Forwards all three arguments to the superclass as given and adds no state.
   */
  public BaseBinding(View root, int localFieldCount, Object bindingComponent) {
    super(root, localFieldCount, bindingComponent);
  }
}
