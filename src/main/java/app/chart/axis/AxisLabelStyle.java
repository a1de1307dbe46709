package app.chart.axis;

import android.graphics.Color;

import utils.ChartUtils;

/**
 * 축 라벨 텍스트 스타일
 */
public abstract class AxisLabelStyle {

    /**
     * 축 라벨 표시 여부 플래그
     */
    public boolean enabled = true;

    /**
     * 축 라벨과 축 간의 패딩
     */
    public float padding = 5f;

    /**
     * 축 라벨과 외부 간의 패딩
     */
    public float yOffset = 5f;

    /**
     * 라벨의 텍스트 크기(px)
     */
    public float textSize = ChartUtils.toPx(10);

    /**
     * 라벨의 텍스트 색상
     */
    public int textColor = Color.BLACK;

    /**
     * Clamps to 6..24 before px conversion, so 30 becomes toPx(24). The field default is already
     * in px.
     */
    public final void setTextSize(float textSize) {

        if (textSize > 24f) textSize = 24f;

        if (textSize < 6f) textSize = 6f;

        this.textSize = ChartUtils.toPx(textSize);
    }
}
