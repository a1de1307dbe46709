package app.chart.axis;

import android.graphics.Paint;
import android.util.DisplayMetrics;

import com.github.mikephil.charting.components.YAxis;

import utils.ChartUtils;

/**
 * Y축 설정
 */
public final class YAxisConfig extends ChartAxisBase {

    public final boolean drawTop = true;

    public final boolean drawBottom = true;

    /**
     * 젤 윗 값 위에 상단 여유 공간을 설정(퍼센트)
     */
    public final float topSpace = 10f;

    /**
     * 젤 아래 값 아래 하단 여유 공간을 설정(퍼센트)
     */
    public final float bottomSpace = 10f;

    /**
     * Y축 라벨의 위치
     */
    public final YAxis.YAxisLabelPosition labelPosition = YAxis.YAxisLabelPosition.OUTSIDE_CHART;

    /**
     * 축의 최대 폭, 무한대면 제한 없음
     */
    public final float maxWidth = Float.POSITIVE_INFINITY;

    /**
     * 축이 의존하는 쪽
     */
    public final YAxis.AxisDependency axisDependency;


    /**
     * 기본생성자
     */
    public YAxisConfig(YAxis.AxisDependency axisDependency) {

        this.axisDependency = axisDependency;
        // Replaces the px yOffset set by the base constructor.
        this.yOffset = 0.f;
    }


    /**
     * 값의 범위 계산
     * @param dataMin 데이터 최소값
     * @param dataMax 데이터 최대값
     */
    @Override
    public void calcMinMax(float dataMin, float dataMax) {

        // minOffset and maxOffset are ignored here; spacing is a percent of range taken from
        // bottomSpace and topSpace.
        float max = dataMax;
        float min = dataMin;

        if (Math.abs(max - min) == 0f) {

            max += 1f;
            min -= 1f;
        }

        float range = Math.abs(max - min);

        // For example, data 0..50 gives range 50, bottom -5, top 55 and a final range of 60.
        // Custom bounds skip the spacing.
        float bottom = hasCustomMin ? this.min : (min - (range / 100f) * this.bottomSpace);
        float top = hasCustomMax ? this.max : (max + (range / 100f) * this.topSpace);

        this.min = bottom;
        this.max = top;
        this.range = Math.abs(this.min - this.max);
    }


    /**
     * 가장 긴 라벨 기반으로 패딩을 고려한 Y축 좌표너비 계산
     * @param p paint
     * @return 패딩을 고려한 Y축 좌표너비
     */
    public final float getRequiredWidth(Paint p) {

        p.setTextSize(this.textSize);

        String longest = getLongestLabel();
        DisplayMetrics metrics = ChartUtils.metrics;
        // Label width is truncated to a whole number, then padding is added on both sides.
        float labelWidth = (int) p.measureText(longest);
        float width = labelWidth + (this.padding * 2f);

        float minWidth = this.maxWidth;
        // Only a finite positive maxWidth is converted to px and caps the width; the infinite
        // default leaves it uncapped.
        if (minWidth > 0f && minWidth != Float.POSITIVE_INFINITY) {
            minWidth = ChartUtils.toPx(minWidth);
        }

        return Math.max(0f, Math.min(width, minWidth > 0f ? minWidth : width));
    }
}
