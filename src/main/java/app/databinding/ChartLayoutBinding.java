/*
 * Binds the eleven required child views of the fragment_calendar_week layout, plus its root, into
 * final fields. inflate builds the view tree detached, optionally adds it to a parent, and hands
 * it to bind. bind looks up each child by id in a fixed order and throws on the first one that is
 * missing. Otherwise it casts the root to ConstraintLayout and passes everything to the
 * constructor.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.BarChart;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

public final class ChartLayoutBinding implements ViewBinding {
  /**
   * The inflated root itself, which getRoot returns. bind only produces an instance when this is a
   * ConstraintLayout.
   */
  public final ConstraintLayout rootView;

  public final RecyclerView list;

  public final BarChart chart;

  public final ConstraintLayout chartContainer;

  public final AppCompatTextView title;

  public final RecyclerView secondList;

  public final AppCompatTextView summary;

  public final AppCompatTextView caption;

  public final NestedScrollView scrollView;

  public final AppCompatTextView emptyText;

  public final AppCompatTextView chartEntCalendarRangeNum;

  public final AppCompatTextView tvMyRecordTitle;

  /**
   * Each argument goes to the field of the same name. Swapping the two RecyclerView or six text
   * view arguments still compiles.
   */
  public ChartLayoutBinding(ConstraintLayout rootView, RecyclerView list,
      BarChart chart, ConstraintLayout chartContainer,
      AppCompatTextView title, RecyclerView secondList,
      AppCompatTextView summary, AppCompatTextView caption,
      NestedScrollView scrollView, AppCompatTextView emptyText,
      AppCompatTextView chartEntCalendarRangeNum, AppCompatTextView tvMyRecordTitle) {
    this.rootView = rootView;
    this.list = list;
    this.chart = chart;
    this.chartContainer = chartContainer;
    this.title = title;
    this.secondList = secondList;
    this.summary = summary;
    this.caption = caption;
    this.scrollView = scrollView;
    this.emptyText = emptyText;
    this.chartEntCalendarRangeNum = chartEntCalendarRangeNum;
    this.tvMyRecordTitle = tvMyRecordTitle;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  /**
   * No parent and no attachment, so the returned root has no parent view until the caller adds it.
   */
  @NonNull
  public static ChartLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChartLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here, so the optional parent only supplies layout params.
    // Attaching is done explicitly below, and that needs parent to be non-null when attachToParent
    // is true, or addView throws.
    View root = inflater.inflate(R.layout.fragment_calendar_week, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChartLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the id that was
    // not found. A successful run never leaves the block except through the return.
    missingId: {
      id = R.id.list;
      // Lookups run in the same order as the constructor's arguments after the root. When several
      // views are missing, only the first one in that order is reported.
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.chart;
      BarChart chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.chart_container;
      ConstraintLayout chartContainer = ViewBindings.findChildViewById(rootView, id);
      if (chartContainer == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.second_list;
      RecyclerView secondList = ViewBindings.findChildViewById(rootView, id);
      if (secondList == null) {
        break missingId;
      }

      id = R.id.summary;
      AppCompatTextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.caption;
      AppCompatTextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.empty_text;
      AppCompatTextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.chart_ent_calendar_range_num;
      AppCompatTextView chartEntCalendarRangeNum = ViewBindings.findChildViewById(rootView, id);
      if (chartEntCalendarRangeNum == null) {
        break missingId;
      }

      id = R.id.tv_my_record_title;
      AppCompatTextView tvMyRecordTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMyRecordTitle == null) {
        break missingId;
      }
      // This cast throws ClassCastException if the root is not a ConstraintLayout, even when every
      // child was found.
      return new ChartLayoutBinding((ConstraintLayout) rootView, list, chart, chartContainer, title, secondList, summary, caption, scrollView, emptyText, chartEntCalendarRangeNum, tvMyRecordTitle);
    }
    // Reached only by a break. The message carries the resource name of the failing id. For
    // example, a layout with list but no chart view fails naming the chart id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
