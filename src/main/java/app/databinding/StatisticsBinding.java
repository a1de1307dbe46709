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

/**
 * Binds a statistics screen with a BarChart, a CustomCircleProgressbar and its label, two cards
 * with values, a detail list and five labels.
 */
public final class StatisticsBinding implements ViewBinding {
   public final ConstraintLayout rootView;
   public final AppCompatImageView backIcon;
   public final AppCompatTextView titleText;
   public final AppCompatTextView subtitleText;
   /**
    * BarChart comes from the MPAndroidChart library.
    */
   public final BarChart barChart;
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
    * There are eighteen positional arguments, and the ten AppCompatTextView slots differ only by
    * position. A reorder here or at a call site compiles without error and binds the wrong text.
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

   /**
    * Returns the ConstraintLayout root. This binding is also held as a nested field in
    * MainTabsBinding.
    */
   @Override
   public final View getRoot() {
      return this.rootView;
   }
}
