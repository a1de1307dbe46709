/*
 * Keeps the chosen row as an adapter index plus a pixel drag offset, and draws from both, so a
 * drag shifts the rows smoothly while the index moves one step for every row dragged past. Row
 * height and text colour come from the adapter's text size and colour, so setting an adapter
 * re-measures the view. A touch that moves counts as a scroll, which listeners hear about at its
 * first move and again at release. A touch that does not move is a tap, which may step one row.
 */
package kr.co.belrolor.ebook.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.sheet.NumericWheelAdapter;
import app.viewer.gesture.OnWheelScrollListener;

/**
 * Vertical picker wheel: the current item sits in the middle with its neighbours above and below.
 * Dragging moves the items; on release the wheel settles on the nearest item and tells its
 * scrolling listeners. The bands above and below the middle row are shaded with the up/down
 * colour.
 */
public class WheelView extends View {
    /**
     * The measured height fits five rows. Drawing goes one row further on each side, which covers
     * rows that are partly visible during a drag.
     */
    private static final int VISIBLE_ITEMS = 5;

    private NumericWheelAdapter viewAdapter;
    /**
     * The clamp in setViewAdapter, the check in setCurrentItem and the drag loops keep this within
     * the adapter's items; with an empty adapter it is 0.
     */
    private int currentItem;
    private int upDownColor = Color.TRANSPARENT;
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private float lastY;
    /**
     * Positive while dragging down. Between the ends the move loops keep it within about half a
     * row, and release resets it to 0.
     */
    private float dragOffset;
    /**
     * Set from the first move until up or cancel; it decides whether a release ends a scroll or
     * counts as a tap.
     */
    private boolean scrolling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public NumericWheelAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(NumericWheelAdapter adapter) {
        this.viewAdapter = adapter;
        // For example, item 12 with a new 10-item adapter becomes item 9.
        if (adapter != null && currentItem >= adapter.getItemsCount()) {
            currentItem = Math.max(0, adapter.getItemsCount() - 1);
        }
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** An index outside the adapter's items is ignored. */
    public void setCurrentItem(int index) {
        if (isValidItemIndex(index)) {
            currentItem = index;
            invalidate();
        }
    }

    public boolean isValidItemIndex(int index) {
        return viewAdapter != null && index >= 0 && index < viewAdapter.getItemsCount();
    }

    public void setUpDownColor(int color) {
        this.upDownColor = color;
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private float itemHeight() {
        // The text size is in sp, 24 when there is no adapter; at a scale of 2 that is 48px, which
        // gives a 76.8px row.
        float size = viewAdapter == null ? 24 : viewAdapter.textSize;
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()) * 1.6f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five rows high and three row heights wide, plus padding; resolveSize lets an exact or
        // at-most spec from the parent limit these.
        int height = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        int width = (int) (itemHeight() * 3) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rowHeight = itemHeight();
        float centerY = getHeight() / 2f;
        if (viewAdapter != null) {
            textPaint.setColor(viewAdapter.textColor);
            textPaint.setTextSize(rowHeight / 1.6f);
            // Ascent is negative, so subtracting this midpoint from y puts the middle of the text
            // on the row's centre line.
            float baseline = (textPaint.descent() + textPaint.ascent()) / 2f;
            int range = VISIBLE_ITEMS / 2 + 1;
            // Indices before 0 or past the end are asked for too; any row whose text comes back
            // null is skipped.
            for (int i = currentItem - range; i <= currentItem + range; i++) {
                String text = viewAdapter.getItemText(i);
                if (text != null) {
                    // For example, with a 76.8px row and a -30px offset, the item after the
                    // current one is drawn 46.8px below the centre.
                    float y = centerY + (i - currentItem) * rowHeight + dragOffset;
                    canvas.drawText(text, getWidth() / 2f, y - baseline, textPaint);
                }
            }
        }
        // The shade is drawn after the text so that it covers every row but the middle band. Alpha
        // 180 replaces the colour's own alpha.
        if (upDownColor != Color.TRANSPARENT) {
            shadePaint.setColor(upDownColor);
            shadePaint.setAlpha(180);
            canvas.drawRect(0, 0, getWidth(), centerY - rowHeight / 2f, shadePaint);
            canvas.drawRect(0, centerY + rowHeight / 2f, getWidth(), getHeight(), shadePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are not consumed, so the parent gets them.
        if (!isEnabled() || viewAdapter == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    // Iterates over a copy, so a listener may add or remove listeners without
                    // breaking the loop.
                    for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
                        l.onScrollingStarted(this);
                    }
                }
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                float rowHeight = itemHeight();
                // Whole rows dragged past move the current item; the rest stays as offset.
                while (dragOffset > rowHeight / 2f && currentItem > 0) {
                    currentItem--;
                    dragOffset -= rowHeight;
                }
                // At the first or last item the loops stop, so the offset can keep growing until
                // release.
                while (dragOffset < -rowHeight / 2f && currentItem < viewAdapter.getItemsCount() - 1) {
                    currentItem++;
                    dragOffset += rowHeight;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The loops already chose the row nearest the finger, so dropping the leftover
                // offset settles the wheel on that row.
                dragOffset = 0;
                invalidate();
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
                        l.onScrollingFinished(this);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap above or below the middle row steps one item that way.
                    int step = event.getY() < getHeight() / 2f - itemHeight() / 2f ? -1
                            : event.getY() > getHeight() / 2f + itemHeight() / 2f ? 1 : 0;
                    // On item 0, a tap above the middle asks for index -1, which is invalid, so
                    // nothing changes. On a step, each listener gets a start and a finish back to
                    // back, as for a short scroll.
                    if (step != 0 && isValidItemIndex(currentItem + step)) {
                        currentItem += step;
                        invalidate();
                        for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
                            l.onScrollingStarted(this);
                            l.onScrollingFinished(this);
                        }
                    }
                    // Called for every tap that is not a scroll, including taps on the middle row.
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
