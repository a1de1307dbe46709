package app.chart.axis;

import formatting.AxisFormatter;
import formatting.DefaultAxisFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;

import utils.ChartUtils;

/**
 * 축 기반 클래스
 */
public abstract class ChartAxisBase extends AxisLabelStyle {

    /**
     * 라벨 값 포맷터
     */
    public AxisFormatter formatter;

    public int entryCount;

    /**
     * 그리드 라인의 색상
     */
    public final int gridColor = Color.GRAY;

    /**
     * 그리드 라인의 폭
     */
    public final float gridWidth = 1f;

    /**
     * 축 라인의 색상
     */
    public final int axisColor = Color.GRAY;

    /**
     * 축 라인의 폭
     */
    public final float axisWidth = 1f;

    /**
     * 라벨 표시 여부 플래그
     */
    public boolean drawLabels = true;

    /**
     * 축 라인 표시 여부 플래그
     */
    public boolean drawAxisLine = true;

    /**
     * 그리드 라인 표시 여부 플래그
     */
    public boolean drawGridLines = true;

    /**
     * 제한선 표시 여부 플래그
     */
    public final boolean drawLimitLines = true;

    /**
     * 최소값 오프셋
     */
    public float minOffset = 0f;

    /**
     * 최대값 오프셋
     */
    public float maxOffset = 0f;

    /**
     * 최소값 상수 고정 플래그
     */
    public boolean hasCustomMin = false;

    /**
     * 최대값 상수 고정 플래그
     */
    public boolean hasCustomMax = false;

    /**
     * 최대값
     */
    public float max = 0f;

    /**
     * 최소값
     */
    public float min = 0f;

    /**
     * 범위
     */
    public float range = 0f;

    /**
     * 라벨 개수
     */
    public int labelCount = 6;


    /**
     * 라벨 개수 강제 플래그
     */
    public boolean forceLabels = false;

    /**
     * 소수점 개수
     */
    public int decimals = 0;

    /**
     * 제한선 리스트
     */
    public final ArrayList limitLines = new ArrayList();


    /**
     * 기본생성자
     */
    public ChartAxisBase() {

        // padding and yOffset start as raw 5f and are converted to px here.
        textSize = ChartUtils.toPx(10);
        padding = ChartUtils.toPx(5);
        yOffset = ChartUtils.toPx(5);
    }


    /**
     * 값의 범위 계산
     * @param dataMin 데이터 최소값
     * @param dataMax 데이터 최대값
     */
    public void calcMinMax(float dataMin, float dataMax) {

        // A custom bound is kept as set; otherwise the data bound is widened by its offset.
        float min = hasCustomMin ? this.min : (dataMin - this.minOffset);
        float max = hasCustomMax ? this.max : (dataMax + this.maxOffset);

        // A zero span is widened by 1 on each side. For example, 5..5 becomes 4..6 with range 2.
        if (Math.abs(max - min) == 0f) {
            max += 1f;
            min -= 1f;
        }

        this.min = min;
        this.max = max;
        this.range = Math.abs(max - min);
    }


    /**
     * 가장 긴 라벨 반환
     * @return 가장 긴 라벨
     */
    public final String getLongestLabel() {

        String longest = "";
        // Empty entries give "". Null labels are skipped, and on equal length the first label
        // wins.
        for (int i = 0; i < entries.length; i++) {

            String label = "";
            if (i >= 0 && i < entries.length) {
                label = getFormatter().format(entries[i]);
            }

            if (label != null && longest.length() < label.length()) {
                longest = label;
            }
        }

        return longest;
    }


    /**
     * 값 포맷
     * @return AxisFormatter
     */
    public final AxisFormatter getFormatter() {

        // Rebuilds only when no formatter is set or the default one has stale decimals; a custom
        // formatter is kept.
        if (formatter == null || (formatter instanceof DefaultAxisFormatter && ((DefaultAxisFormatter) formatter).decimals != decimals)) {
            int digits = decimals;
            DefaultAxisFormatter defaultFormatter = new DefaultAxisFormatter();
            defaultFormatter.decimals = digits;
            // 소수점 자리수만큼 "0"을 붙인 패턴
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < digits; i++) {
                if (i == 0) {
                    buffer.append(".");
                }
                buffer.append("0");
            }
            // For example, decimals 2 gives ###,###,###,##0.00, and decimals 0 adds no decimal
            // point.
            String pattern = "###,###,###,##0" + buffer.toString();
            defaultFormatter.decimalFormat = new DecimalFormat(pattern);
            formatter = defaultFormatter;
        }
        return formatter;
    }


    /**
     * 라벨 값
     */
    public float[] entries = new float[] {};


    /**
     * 축 최소값 설정
     * @param min 축 최소값
     */
    public final void setAxisMinimum(float min) {

        this.hasCustomMin = true;
        this.min = min;
        // range is recomputed against whatever max holds now.
        this.range = Math.abs(this.max - this.min);
    }


    /**
     * 축 최대값 설정
     * @param max 축 최대값
     */
    public final void setAxisMaximum(float max) {

        this.hasCustomMax = true;
        this.max = max;
        // range is recomputed against whatever min holds now.
        this.range = Math.abs(this.max - this.min);
    }

    private static final class Color {
        static final int GRAY = -7829368;
    }
}
