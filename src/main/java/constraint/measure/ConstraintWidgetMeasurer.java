/*
 * Measures one child view of a ConstraintLayout for a widget: measureWidget turns the widget's
 * width and height behaviours into Android MeasureSpecs and measures the view, or a helper layout.
 * It then applies the widget's min and max limits and its aspect ratio, and writes the size and
 * baseline back into the measure record. The padding and parent-spec fields are shared state.
 * Callers set them before each pass, because every derived spec is computed from them.
 * isSpecCompatible lets a widget skip measuring when the specs from its last measure still give
 * the same exact size.
 */
package constraint.measure;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.core.widgets.ConstraintWidget$DimensionBehaviour;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.m_2;

import y.g_2;
import y.j;

public final class ConstraintWidgetMeasurer {
  /**
   * This layout's D0 field is tested with j.c, with 256 for the reuse shortcut and with 1 for the
   * ratio step.
   */
  public final ConstraintLayout layout;

  public final ConstraintLayout parentLayout;

  /**
   * paddingTop and paddingBottom are summed into the vertical padding handed to
   * getChildMeasureSpec. paddingWidth alone serves as the horizontal padding.
   */
  public int paddingTop;

  public int paddingBottom;

  public int paddingWidth;

  public int paddingHeight;

  /**
   * These are the parent's specs that every wrap or fill child spec is derived from. Set them
   * before measureWidget, or the child specs are built from stale values.
   */
  public int parentWidthSpec;

  public int parentHeightSpec;

  public ConstraintWidgetMeasurer(ConstraintLayout layout, ConstraintLayout parentLayout) {
    this.layout = layout;
    this.parentLayout = parentLayout;
  }

  // true when the cached spec still yields the given exact size under the current spec
  public static boolean isSpecCompatible(int cachedSpec, int currentSpec, int newDimensionValue) {
    // Equal specs pass at once. Otherwise three things must all hold: the current spec is EXACTLY,
    // its size equals the new value, and the cached mode was AT_MOST or UNSPECIFIED. For example,
    // cached AT_MOST 500 with current EXACTLY 200 and value 200 gives true, but a cached EXACTLY
    // 300 gives false.
    if (cachedSpec != currentSpec) {
      int specMode = View.MeasureSpec.getMode(cachedSpec);
      int currentSpecMode = View.MeasureSpec.getMode(currentSpec);
      int currentSpecSize = View.MeasureSpec.getSize(currentSpec);
      if (currentSpecMode != 1073741824
          || specMode != Integer.MIN_VALUE && specMode != 0
          || newDimensionValue != currentSpecSize) {
        return false;
      }
    }
    return true;
  }

  public final void measureWidget(
      y.d_2 widget, androidx.constraintlayout.core.widgets.analyzer.b_2 widgetMeasure) {
    // A null widget leaves the measure record untouched.
    if (widget == null) {
      return;
    }
    // When h0 is 8, width, height and baseline are reported as 0 and no view is measured.
    if (widget.h0 == 8) {
      widgetMeasure.e = 0;
      widgetMeasure.f = 0;
      widgetMeasure.g = 0;
      return;
    }
    // A widget whose U is null gets nothing written to the record.
    if (widget.U != null) {
      LayoutMetrics metrics = ConstraintLayout.K0;
      ConstraintLayout constraintLayout = this.layout;
      ConstraintWidget$DimensionBehaviour widthDimensionBehaviour = widgetMeasure.a;
      ConstraintWidget$DimensionBehaviour heightDimensionBehaviour = widgetMeasure.b;
      int widthDim = widgetMeasure.c;
      int heightDim = widgetMeasure.d;
      int verticalPadding = this.paddingTop + this.paddingBottom;
      int horizontalPadding = this.paddingWidth;
      View childView = widget.g0;
      int widthBehaviourOrdinal = widthDimensionBehaviour.ordinal();
      y.c_2 leftAnchor = widget.I;
      y.c_2 rightAnchor = widget.K;
      int newWidthSpec;
      // -2 requests WRAP_CONTENT, -1 MATCH_PARENT from getChildMeasureSpec
      if (widthBehaviourOrdinal != 0) {
        if (widthBehaviourOrdinal != 1) {
          if (widthBehaviourOrdinal != 2) {
            if (widthBehaviourOrdinal != 3) {
              newWidthSpec = 0;
            } else {
              int widthParentParam = this.parentWidthSpec;
              int widthPadding = 0;
              // A null anchor adds nothing. With padding 16 and anchor margins of 8 and 12,
              // getChildMeasureSpec receives 36, so the fill width is the parent size minus 36.
              if (leftAnchor != null) {
                widthPadding = 0 + leftAnchor.g;
              }
              if (rightAnchor != null) {
                widthPadding += rightAnchor.g;
              }
              newWidthSpec = ViewGroup.getChildMeasureSpec(
                  widthParentParam, horizontalPadding + widthPadding, -1);
            }
          } else {
            newWidthSpec = ViewGroup.getChildMeasureSpec(
                this.parentWidthSpec, horizontalPadding, -2);
            boolean isWrapWidth = widget.r == 1;
            int measureStrategy = widgetMeasure.j;
            // Under strategy 1 or 2 the wrap spec becomes EXACTLY widget.q(). It stays wrap only
            // under strategy 1, when r is 1, the view's measured height differs from k() and A()
            // is false.
            if (measureStrategy == 1 || measureStrategy == 2) {
              boolean sameHeight =
                  childView.getMeasuredHeight() == widget.k();
              if (widgetMeasure.j == 2
                  || !isWrapWidth
                  || (isWrapWidth && sameHeight)
                  || widget.A()) {
                newWidthSpec =
                    View.MeasureSpec.makeMeasureSpec(widget.q(), 1073741824);
              }
            }
          }
        } else {
          newWidthSpec = ViewGroup.getChildMeasureSpec(
              this.parentWidthSpec, horizontalPadding, -2);
        }
      } else {
        newWidthSpec = View.MeasureSpec.makeMeasureSpec(widthDim, 1073741824);
      }
      int heightBehaviourOrdinal = heightDimensionBehaviour.ordinal();
      y.c_2 topAnchor = widget.J;
      y.c_2 bottomAnchor = widget.L;
      int newHeightSpec;
      if (heightBehaviourOrdinal != 0) {
        if (heightBehaviourOrdinal != 1) {
          if (heightBehaviourOrdinal != 2) {
            if (heightBehaviourOrdinal != 3) {
              newHeightSpec = 0;
            } else {
              int heightParentParam = this.parentHeightSpec;
              int heightPadding;
              if (topAnchor != null) {
                heightPadding = topAnchor.g;
              } else {
                heightPadding = 0;
              }
              if (bottomAnchor != null) {
                heightPadding += bottomAnchor.g;
              }
              newHeightSpec = ViewGroup.getChildMeasureSpec(
                  heightParentParam, verticalPadding + heightPadding, -1);
            }
          } else {
            newHeightSpec = ViewGroup.getChildMeasureSpec(
                this.parentHeightSpec, verticalPadding, -2);
            boolean isWrapHeight = widget.s == 1;
            int measureStrategy = widgetMeasure.j;
            // This mirrors the width case, using s, the view's measured width against q(), and
            // B().
            if (measureStrategy == 1 || measureStrategy == 2) {
              boolean sameWidth =
                  childView.getMeasuredWidth() == widget.q();
              if (widgetMeasure.j == 2
                  || !isWrapHeight
                  || (isWrapHeight && sameWidth)
                  || widget.B()) {
                newHeightSpec =
                    View.MeasureSpec.makeMeasureSpec(widget.k(), 1073741824);
              }
            }
          }
        } else {
          newHeightSpec = ViewGroup.getChildMeasureSpec(
              this.parentHeightSpec, verticalPadding, -2);
        }
      } else {
        newHeightSpec = View.MeasureSpec.makeMeasureSpec(heightDim, 1073741824);
      }
      // This skips measuring and reports the widget's stored size and baseline when every test
      // holds. The view's last size must match q() and k() and be strictly smaller than the
      // parent's in both axes. Its baseline must match b0, z() must be false, j.c must pass for D0
      // with 256, and the cached G and H specs must still give those exact sizes.
      y.d_2 curParent = (y.e_2) widget.U;
      if (curParent != null
          && j.c(constraintLayout.D0, 256)
          && childView.getMeasuredWidth() == widget.q()
          && childView.getMeasuredWidth() < curParent.q()
          && childView.getMeasuredHeight() == widget.k()
          && childView.getMeasuredHeight() < curParent.k()
          && childView.getBaseline() == widget.b0
          && !widget.z()
          && isSpecCompatible(widget.G, newWidthSpec, widget.q())
          && isSpecCompatible(widget.H, newHeightSpec, widget.k())) {
        widgetMeasure.e = widget.q();
        widgetMeasure.f = widget.k();
        widgetMeasure.g = widget.b0;
        return;
      }
      boolean horizontalMatchConstraints =
          widthDimensionBehaviour == ConstraintWidget$DimensionBehaviour.MATCH_CONSTRAINT;
      boolean verticalMatchConstraints =
          heightDimensionBehaviour == ConstraintWidget$DimensionBehaviour.MATCH_CONSTRAINT;
      boolean verticalFixedOrMatchParent =
          heightDimensionBehaviour == ConstraintWidget$DimensionBehaviour.MATCH_PARENT
              || heightDimensionBehaviour == ConstraintWidget$DimensionBehaviour.FIXED;
      boolean horizontalFixedOrMatchParent =
          widthDimensionBehaviour == ConstraintWidget$DimensionBehaviour.MATCH_PARENT
              || widthDimensionBehaviour == ConstraintWidget$DimensionBehaviour.FIXED;
      // The ratio is used only by a side that matches constraints and only when X is positive.
      boolean horizontalUsesRatio = horizontalMatchConstraints && widget.X > 0.0f;
      boolean verticalUsesRatio = verticalMatchConstraints && widget.X > 0.0f;
      if (childView == null) return;
      androidx.constraintlayout.widget.e_2 childLayoutParams =
          (androidx.constraintlayout.widget.e_2) childView.getLayoutParams();
      int measureStrategy = widgetMeasure.j;
      int measuredWidth;
      int measuredHeight;
      int baseline;
      // Under a strategy other than 1 or 2, a widget that matches constraints in both axes with r
      // and s both 0 is not measured. Width, height and baseline are reported as 0, and a baseline
      // of 0 counts as present below.
      if (measureStrategy != 1
          && measureStrategy != 2
          && horizontalMatchConstraints
          && widget.r == 0
          && verticalMatchConstraints
          && widget.s == 0) {
        measuredWidth = 0;
        measuredHeight = 0;
        baseline = 0;
      } else {
        // A helper widget inside an m_2 view is measured through j instead of View.measure.
        if (childView instanceof m_2 && widget instanceof g_2) {
          m_2 virtualLayout = (m_2) childView;
          g_2 helperWidget = (g_2) widget;
          virtualLayout.j(helperWidget, newWidthSpec, newHeightSpec);
        } else {
          childView.measure(newWidthSpec, newHeightSpec);
        }
        // G and H keep the specs just used so that a later pass can test them with
        // isSpecCompatible.
        widget.G = newWidthSpec;
        widget.H = newHeightSpec;
        widget.g = false;
        int childMeasuredWidth = childView.getMeasuredWidth();
        int childMeasuredHeight = childView.getMeasuredHeight();
        baseline = childView.getBaseline();
        int widgetMinWidth = widget.u;
        // Min is applied before max, so max wins when they conflict. With u 50, v 40 and a child
        // width of 30, max(50,30) gives 50, then min(40,50) gives 40.
        if (widgetMinWidth > 0) {
          measuredWidth = Math.max(widgetMinWidth, childMeasuredWidth);
        } else {
          measuredWidth = childMeasuredWidth;
        }
        int widgetMaxWidth = widget.v;
        if (widgetMaxWidth > 0) {
          measuredWidth = Math.min(widgetMaxWidth, measuredWidth);
        }
        int widgetMinHeight = widget.x;
        if (widgetMinHeight > 0) {
          measuredHeight = Math.max(widgetMinHeight, childMeasuredHeight);
        } else {
          measuredHeight = childMeasuredHeight;
        }
        int widgetMaxHeight = widget.y_3;
        if (widgetMaxHeight > 0) {
          measuredHeight = Math.min(widgetMaxHeight, measuredHeight);
        }
        // Unless j.c passes for D0 with 1, a ratio side follows the other side when that side is
        // fixed or fills the parent. Height 100 with X 1.5 gives width (int)(150+0.5) = 150, and
        // width 300 with X 2 gives height 150. Adding 0.5 rounds halves up.
        if (!j.c(constraintLayout.D0, 1)) {
          if (horizontalUsesRatio && verticalFixedOrMatchParent) {
            measuredWidth = (int) ((measuredHeight * widget.X) + 0.5f);
          } else if (verticalUsesRatio && horizontalFixedOrMatchParent) {
            measuredHeight = (int) ((measuredWidth / widget.X) + 0.5f);
          }
        }
        // the size was clamped or follows the ratio: measure again with exact specs
        if (childMeasuredWidth != measuredWidth
            || childMeasuredHeight != measuredHeight) {
          // Only the dimension that changed is switched to EXACTLY; the other keeps its spec. The
          // sizes reported are the ones the view takes after this second measure.
          if (childMeasuredWidth != measuredWidth) {
            newWidthSpec = View.MeasureSpec.makeMeasureSpec(measuredWidth, 1073741824);
          }
          if (childMeasuredHeight != measuredHeight) {
            newHeightSpec = View.MeasureSpec.makeMeasureSpec(measuredHeight, 1073741824);
          }
          childView.measure(newWidthSpec, newHeightSpec);
          widget.G = newWidthSpec;
          widget.H = newHeightSpec;
          widget.g = false;
          measuredWidth = childView.getMeasuredWidth();
          measuredHeight = childView.getMeasuredHeight();
          baseline = childView.getBaseline();
        }
      }
      // A View baseline of -1 means none. c0 on the layout params forces hasBaseline true even
      // then.
      boolean hasBaseline = baseline != -1;
      // i flags a size that differs from the requested c and d. It is also set below when a real
      // baseline differs from the widget's b0.
      widgetMeasure.i = measuredWidth != widgetMeasure.c
          || measuredHeight != widgetMeasure.d;
      if (childLayoutParams.c0) {
        hasBaseline = true;
      }
      if (hasBaseline
          && baseline != -1
          && widget.b0 != baseline) {
        widgetMeasure.i = true;
      }
      widgetMeasure.e = measuredWidth;
      widgetMeasure.f = measuredHeight;
      widgetMeasure.h = hasBaseline;
      widgetMeasure.g = baseline;
    }
  }
}
