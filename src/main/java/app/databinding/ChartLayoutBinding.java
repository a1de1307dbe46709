package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.BarChart;

/**
 * Holds the views of one layout. Every field is set once by the constructor, and getRoot returns
 * rootView.
 */
public final class ChartLayoutBinding implements ViewBinding {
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

  /**
   * Each argument goes to the field of the same name. Swapping the two RecyclerView or four text
   * view arguments still compiles.
   */
  public ChartLayoutBinding(ConstraintLayout rootView, RecyclerView list,
      BarChart chart, ConstraintLayout chartContainer,
      AppCompatTextView title, RecyclerView secondList,
      AppCompatTextView summary, AppCompatTextView caption,
      NestedScrollView scrollView, AppCompatTextView emptyText) {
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
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
