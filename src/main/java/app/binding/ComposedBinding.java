/*
 * Inflates item_reader_note and wires two sub-bindings. bind finds the info_panel and title_bar
 * children, hands them to InfoPanelBinding.bind and TitleBinding.bind, and wraps the results with
 * the root LinearLayout. Both inflate overloads funnel into bind, so a layout missing any required
 * id fails at inflation with a NullPointerException naming that id.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

public final class ComposedBinding implements ViewBinding {
    public final LinearLayout root;

    public final InfoPanelBinding infoPanel;
    public final TitleBinding titleBar;

    public ComposedBinding(final LinearLayout root, final InfoPanelBinding infoPanel,
            final TitleBinding titleBar) {
        this.root = root;
        this.infoPanel = infoPanel;
        this.titleBar = titleBar;
    }

    @Override
    public final View getRoot() {
        return root;
    }

  @NonNull
  public static ComposedBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the root gets none of the layout params a parent would have
    // supplied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComposedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach false and adding the view by hand keeps root as the inflated view.
    // Inflate with attach true would return the parent, and bind would then search that instead.
    View root = inflater.inflate(R.layout.item_reader_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComposedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.info_panel;
      View infoPanel = ViewBindings.findChildViewById(rootView, id);
      if (infoPanel == null) {
        break missingId;
      }
      // A missing view inside the info panel throws from InfoPanelBinding.bind before title_bar is
      // checked.
      InfoPanelBinding binding_infoPanel = InfoPanelBinding.bind(infoPanel);

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      TitleBinding binding_titleBar = TitleBinding.bind(titleBar);
      return new ComposedBinding((LinearLayout) rootView, binding_infoPanel, binding_titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
