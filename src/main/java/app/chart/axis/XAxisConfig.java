package app.chart.axis;

import com.github.mikephil.charting.components.XAxis;

/**
 * X축 설정
 */
public final class XAxisConfig extends ChartAxisBase {

    /**
     * X축 라벨 텍스트 위치
     */
    public XAxis.XAxisPosition position;

    /**
     * Stored as given, with no range enforced here.
     */
    public int labelRotation;

}
