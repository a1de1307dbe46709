/*
 * Binds a statistics panel under a ConstraintLayout root: a back icon, titles, a bar chart, a
 * circular progress view, summary cards, a detail list and five labels. It has no inflate; bind is
 * applied to an existing view, as MainTabsBinding does with its statistics_panel child, and finds
 * all seventeen children in a fixed order before returning them. A missing child stops the search
 * and raises a NullPointerException naming it, which then propagates out of the caller's bind as
 * well.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;

import androidx.viewbinding.ViewBinding;
import kr.co.belrolor.ebook.ui.custom.CustomCircleProgressbar;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

public final class StatisticsBinding implements ViewBinding {
   public final ConstraintLayout rootView;
   public final AppCompatImageView backIcon;
   public final AppCompatTextView titleText;
   public final AppCompatTextView subtitleText;
   /**
    * A chart view from the MPAndroidChart library; this binding only holds it and sets no data.
    */
   public final BarChart barChart;
   /**
    * Custom circular progress view, held only and not configured here.
    */
   public final CustomCircleProgressbar progressRing;
   public final AppCompatTextView progressLabel;
   public final LinearLayoutCompat summaryBar;
   public final ConstraintLayout leftCard;
   public final ConstraintLayout rightCard;
   public final AppCompatTextView valueOne;
   public final AppCompatTextView valueTwo;
   public final RecyclerView detailList;
   public final AppCompatTextView labelOne;
   public final AppCompatTextView labelTwo;
   public final AppCompatTextView labelThree;
   public final AppCompatTextView labelFour;
   public final AppCompatTextView labelFive;

   /**
    * Seventeen views plus the root, in bind's lookup order; several neighbouring parameters share
    * a type, such as the AppCompatTextView labels, so swapped arguments still compile.
    */
   public StatisticsBinding(ConstraintLayout rootView, AppCompatImageView backIcon, AppCompatTextView titleText, AppCompatTextView subtitleText, BarChart barChart, CustomCircleProgressbar progressRing, AppCompatTextView progressLabel, LinearLayoutCompat summaryBar, ConstraintLayout leftCard, ConstraintLayout rightCard, AppCompatTextView valueOne, AppCompatTextView valueTwo, RecyclerView detailList, AppCompatTextView labelOne, AppCompatTextView labelTwo, AppCompatTextView labelThree, AppCompatTextView labelFour, AppCompatTextView labelFive) {
      this.rootView = rootView;
      this.backIcon = backIcon;
      this.titleText = titleText;
      this.subtitleText = subtitleText;
      this.barChart = barChart;
      this.progressRing = progressRing;
      this.progressLabel = progressLabel;
      this.summaryBar = summaryBar;
      this.leftCard = leftCard;
      this.rightCard = rightCard;
      this.valueOne = valueOne;
      this.valueTwo = valueTwo;
      this.detailList = detailList;
      this.labelOne = labelOne;
      this.labelTwo = labelTwo;
      this.labelThree = labelThree;
      this.labelFour = labelFour;
      this.labelFive = labelFive;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }

  /**
   * rootView is the panel root, not the whole screen: findChildViewById searches only below it, so
   * the panel's own id is never matched against these.
   */
  @NonNull
  public static StatisticsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each id is set before its search, so the block can break with id naming the missing child.
    // For example, with bar_chart absent, back_icon, title_text and subtitle_text are found, id is
    // R.id.bar_chart, and progress_ring onward is skipped.
    missingId: {
      id = R.id.back_icon;
      AppCompatImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      // The title_text and subtitle_text ids are also used by other bindings in this package; each
      // search is scoped to this panel's root, so the same id elsewhere on the screen does not
      // satisfy it.
      id = R.id.title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.bar_chart;
      BarChart barChart = ViewBindings.findChildViewById(rootView, id);
      if (barChart == null) {
        break missingId;
      }

      id = R.id.progress_ring;
      CustomCircleProgressbar progressRing = ViewBindings.findChildViewById(rootView, id);
      if (progressRing == null) {
        break missingId;
      }

      id = R.id.progress_label;
      AppCompatTextView progressLabel = ViewBindings.findChildViewById(rootView, id);
      if (progressLabel == null) {
        break missingId;
      }

      id = R.id.summary_bar;
      LinearLayoutCompat summaryBar = ViewBindings.findChildViewById(rootView, id);
      if (summaryBar == null) {
        break missingId;
      }

      id = R.id.left_card;
      ConstraintLayout leftCard = ViewBindings.findChildViewById(rootView, id);
      if (leftCard == null) {
        break missingId;
      }

      id = R.id.right_card;
      ConstraintLayout rightCard = ViewBindings.findChildViewById(rootView, id);
      if (rightCard == null) {
        break missingId;
      }

      id = R.id.value_one;
      AppCompatTextView valueOne = ViewBindings.findChildViewById(rootView, id);
      if (valueOne == null) {
        break missingId;
      }

      id = R.id.value_two;
      AppCompatTextView valueTwo = ViewBindings.findChildViewById(rootView, id);
      if (valueTwo == null) {
        break missingId;
      }

      // detail_list is a RecyclerView; this binding attaches no adapter or layout manager.
      id = R.id.detail_list;
      RecyclerView detailList = ViewBindings.findChildViewById(rootView, id);
      if (detailList == null) {
        break missingId;
      }

      id = R.id.label_one;
      AppCompatTextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = R.id.label_two;
      AppCompatTextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = R.id.label_three;
      AppCompatTextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = R.id.label_four;
      AppCompatTextView labelFour = ViewBindings.findChildViewById(rootView, id);
      if (labelFour == null) {
        break missingId;
      }

      id = R.id.label_five;
      AppCompatTextView labelFive = ViewBindings.findChildViewById(rootView, id);
      if (labelFive == null) {
        break missingId;
      }
      // The root must be a ConstraintLayout for this cast; MainTabsBinding passes its
      // statistics_panel view here unchanged.
      return new StatisticsBinding((ConstraintLayout) rootView, backIcon, titleText, subtitleText, barChart, progressRing, progressLabel, summaryBar, leftCard, rightCard, valueOne, valueTwo, detailList, labelOne, labelTwo, labelThree, labelFour, labelFive);
    }
    // Reached by a break only; getResourceName gives the package:id/entry form of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
