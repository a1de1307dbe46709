/*
 * Pan-and-pinch image view: each touch event becomes an Android Matrix transform that is clamped
 * to the view and then applied. setImageBitmap creates the three matrices and fits the bitmap;
 * onWindowFocusChanged records the view size and refits; onTouch moves or scales drawMatrix
 * relative to savedMatrix, the snapshot taken when a gesture starts. constrainMatrix runs after
 * every change and keeps baseMatrix as the last accepted state, restoring it when zoom passes 10x.
 * The matrices are null until setImageBitmap runs, so focus and touch handling need a bitmap set
 * first.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.imageviewer;

import app.background.AppConstants;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ImageViewerImageView extends ImageView implements View.OnTouchListener, GestureDetector.OnGestureListener {
    /**
     * Last matrix accepted by constrainMatrix; its scale and translation are restored when a zoom
     * exceeds 10x on either axis.
     */
    public Matrix baseMatrix;
    /**
     * Matrix actually drawn; rebuilt on every move from savedMatrix so per-event deltas never pile
     * up.
     */
    public Matrix drawMatrix;
    public GestureDetector gestureDetector;
    /**
     * Finger spacing in pixels when the second pointer went down; the zoom factor is the current
     * spacing divided by this.
     */
    public float oldDistance;
    /**
     * Snapshot of drawMatrix taken at first-finger down or second-pointer down; each move is
     * applied on top of it.
     */
    public Matrix savedMatrix;
    public int viewHeight;
    public int viewWidth;
    public final PointF startPoint = new PointF();
    public final PointF midPoint = new PointF();
    /**
     * 0 means idle, 1 one-finger drag, 2 two-finger zoom, as set in onTouch.
     */
    public int touchMode = 0;

    public ImageViewerImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.drawMatrix = null;
        this.savedMatrix = null;
        this.baseMatrix = null;
        this.oldDistance = 1.0f;
        this.gestureDetector = null;
        setOnTouchListener(this);
        setScaleType(ImageView.ScaleType.MATRIX);
        this.gestureDetector = new GestureDetector(context, this);
    }

    /**
     * Euclidean distance between pointers 0 and 1; the event must hold at least two pointers,
     * which onTouch only assumes on a second-pointer down or in zoom mode.
     */
    public static float spacing(MotionEvent motionEvent) {
        float x = motionEvent.getX(0) - motionEvent.getX(1);
        float y = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt((y * y) + (x * x));
    }

    // Keeps the image within the view bounds, limits the zoom and centres an image smaller than the view
    public final void constrainMatrix(Matrix matrix, ImageView imageView) {
        float[] fArr = new float[9];
        matrix.getValues(fArr);
        float[] fArr2 = new float[9];
        // baseMatrix is read before the drawable check, so it must already exist even when no
        // drawable is set.
        this.baseMatrix.getValues(fArr2);
        int width = imageView.getWidth();
        int height = imageView.getHeight();
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return;
        }
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        // Values 0 and 4 are the x and y scale, 2 and 5 the x and y translation; i and i2 are the
        // on-screen image size before any change below.
        int i = (int) (fArr[0] * intrinsicWidth);
        int i2 = (int) (fArr[4] * intrinsicHeight);
        float f = fArr[2];
        // Translation is pushed into the range [view size minus image size, 0] so no gap shows at
        // either edge; e.g. view 1000, image 1500 wide gives x in [-500, 0]. For a narrower image
        // the range is empty and x ends at 0 until the centring step.
        int i3 = width - i;
        if (f < i3) {
            fArr[2] = i3;
        }
        float f2 = fArr[5];
        int i4 = height - i2;
        if (f2 < i4) {
            fArr[5] = i4;
        }
        if (fArr[2] > 0.0f) {
            fArr[2] = 0.0f;
        }
        if (fArr[5] > 0.0f) {
            fArr[5] = 0.0f;
        }
        float f3 = fArr[0];
        // A scale above 10 on either axis discards the whole zoom and pan and restores the
        // previous accepted values from baseMatrix.
        if (f3 > 10.0f || fArr[4] > 10.0f) {
            fArr[0] = fArr2[0];
            fArr[4] = fArr2[4];
            fArr[2] = fArr2[2];
            fArr[5] = fArr2[5];
        }
        // An image that already fits the view at natural size may not be shrunk below 1x.
        if (intrinsicWidth <= width && intrinsicHeight <= height) {
            if (fArr[0] < 1.0f) {
                fArr[0] = 1.0f;
            }
            if (fArr[4] < 1.0f) {
                fArr[4] = 1.0f;
            }
        } else {
            // A larger image zoomed out until it is smaller than the view on both axes snaps back
            // to a fit: landscape or square fits the width first, portrait the height, and a fit
            // that still overflows switches axis. E.g. 2000x1900 in a 1000x800 view: 0.5 gives
            // 1000x950, 950 > 800, so 0.4 gives 800x760.
            if (i < width && i2 < height) {
                boolean z = intrinsicWidth < intrinsicHeight;
                if (!z) {
                    fArr[0] = width / (float) intrinsicWidth;
                    fArr[4] = width / (float) intrinsicWidth;
                }
                if (z) {
                    fArr[0] = height / (float) intrinsicHeight;
                    fArr[4] = height / (float) intrinsicHeight;
                }
                int i5 = (int) (fArr[0] * intrinsicWidth);
                int i6 = (int) (fArr[4] * intrinsicHeight);
                if (i5 > width) {
                    fArr[0] = width / (float) intrinsicWidth;
                    fArr[4] = width / (float) intrinsicWidth;
                }
                if (i6 > height) {
                    fArr[0] = height / (float) intrinsicHeight;
                    fArr[4] = height / (float) intrinsicHeight;
                }
            }
        }
        // Any axis shorter than the view is centred: 800 wide in 1000 gives x = 500 - 400 = 100.
        int i7 = (int) (fArr[0] * intrinsicWidth);
        int i8 = (int) (fArr[4] * intrinsicHeight);
        if (i7 < width) {
            fArr[2] = (width / 2.0f) - (i7 / 2.0f);
        }
        if (i8 < height) {
            fArr[5] = (height / 2.0f) - (i8 / 2.0f);
        }
        matrix.setValues(fArr);
        // Stores the result as the new fallback for the 10x check.
        this.baseMatrix.set(matrix);
    }

    // Fits the image into the view and centres it
    public final void initBaseMatrix() {
        boolean z;
        float[] fArr = new float[9];
        this.drawMatrix.getValues(fArr);
        // Uses the size stored by onWindowFocusChanged rather than getWidth/getHeight, which is
        // why that method calls this again after storing them.
        float f = this.viewHeight;
        float f2 = this.viewWidth;
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        float intrinsicWidth = drawable.getIntrinsicWidth();
        float intrinsicHeight = drawable.getIntrinsicHeight();
        float f3 = f2 / intrinsicWidth;
        float f4 = f / intrinsicHeight;
        // Takes the smaller of the width and height ratios so the whole image fits; e.g. 800x600
        // in a 1080x1920 view gives min(1.35, 3.2) = 1.35, so small images are scaled up too.
        if (f3 < f4) {
            fArr[0] = f3;
            fArr[4] = f3;
        } else {
            fArr[0] = f4;
            fArr[4] = f4;
        }
        fArr[2] = 0.0f;
        fArr[5] = 0.0f;
        if (intrinsicWidth <= f2 && intrinsicHeight <= f) {
            z = true;
        } else {
            z = false;
        }
        // For an image larger than the view the scale is chosen again by orientation and overflow,
        // the same rule constrainMatrix uses.
        if (!z) {
            boolean z2 = intrinsicWidth < intrinsicHeight;
            if (!z2) {
                fArr[4] = f3;
                fArr[0] = f3;
            }
            if (z2) {
                fArr[4] = f4;
                fArr[0] = f4;
            }
            int i = (int) (fArr[0] * intrinsicWidth);
            int i2 = (int) (fArr[4] * intrinsicHeight);
            if (i > f2) {
                fArr[4] = f3;
                fArr[0] = f3;
            }
            if (i2 > f) {
                fArr[4] = f4;
                fArr[0] = f4;
            }
        }
        int logLevel = AppConstants.LOG_LEVEL;
        int i3 = (int) (fArr[0] * intrinsicWidth);
        int i4 = (int) (fArr[4] * intrinsicHeight);
        // Centres each short axis: the 800x600 example becomes 1080x810, so y = 960 - 405 = 555.
        if (i3 < f2) {
            fArr[2] = (f2 / 2.0f) - (i3 / 2.0f);
        }
        if (i4 < f) {
            fArr[5] = (f / 2.0f) - (i4 / 2.0f);
        }
        // Only drawMatrix is written; baseMatrix keeps what the preceding constrainMatrix call
        // stored.
        this.drawMatrix.setValues(fArr);
        setImageMatrix(this.drawMatrix);
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        ImageView imageView = (ImageView) view;
        setScaleType(ImageView.ScaleType.MATRIX);
        this.gestureDetector.onTouchEvent(motionEvent);
        PointF pointF = this.startPoint;
        int action = motionEvent.getAction();
        // Masking with 255 strips the pointer index, leaving the action: 0 down, 1 up, 2 move, 5
        // another pointer down, 6 a pointer up.
        int i = action & 255;
        if (i != 0) {
            if (i != 1) {
                PointF pointF2 = this.midPoint;
                if (i == 2) {
                    int i2 = this.touchMode;
                    if (i2 == 1) {
                        this.drawMatrix.set(this.savedMatrix);
                        // The offset is measured from the first-finger down point and applied to
                        // the snapshot, so the result depends only on the finger's current
                        // position.
                        this.drawMatrix.postTranslate(motionEvent.getX() - pointF.x, motionEvent.getY() - pointF.y);
                    } else if (i2 == 2) {
                        float spacing = spacing(motionEvent);
                        // Spacing of 10 px or less is skipped; e.g. fingers 200 px apart at start
                        // and 300 px now scale by 1.5 around the midpoint.
                        if (spacing > 10.0f) {
                            this.drawMatrix.set(this.savedMatrix);
                            float f = spacing / this.oldDistance;
                            this.drawMatrix.postScale(f, f, pointF2.x, pointF2.y);
                        }
                    }
                } else if (i == 5) {
                    float spacing2 = spacing(motionEvent);
                    this.oldDistance = spacing2;
                    // Zoom mode starts only if the fingers are more than 10 px apart, though
                    // oldDistance is overwritten either way.
                    if (spacing2 > 10.0f) {
                        this.savedMatrix.set(this.drawMatrix);
                        pointF2.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f, (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f);
                        this.touchMode = 2;
                    }
                } else if (i == 6) {
                    // Lifting any one of several fingers ends the gesture; the remaining finger
                    // does not drag again until a new first-finger down.
                    this.touchMode = 0;
                }
            } else {
                this.touchMode = 0;
            }
        } else {
            // A new gesture snapshots the current matrix and start point so moves are measured
            // from here.
            this.savedMatrix.set(this.drawMatrix);
            pointF.set(motionEvent.getX(), motionEvent.getY());
            this.touchMode = 1;
        }
        // Every event, up and down included, passes through the clamp before the matrix is
        // applied.
        constrainMatrix(this.drawMatrix, imageView);
        imageView.setImageMatrix(this.drawMatrix);
        // Returning true consumes every event, so this view receives the whole gesture.
        return true;
    }

    @Override // android.view.View
    public final void onWindowFocusChanged(boolean z) {
        if (z) {
            getWidth();
            getHeight();
            int i = AppConstants.LOG_LEVEL;
            // Stores the laid-out size for initBaseMatrix, then clamps and refits, so each focus
            // gain resets the image to the fitted view.
            this.viewHeight = getHeight();
            this.viewWidth = getWidth();
            constrainMatrix(this.drawMatrix, this);
            initBaseMatrix();
            setImageMatrix(this.drawMatrix);
        }
    }

    @Override // android.widget.ImageView
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // Each new bitmap gets fresh matrices, dropping any previous zoom and pan.
        this.drawMatrix = new Matrix();
        this.savedMatrix = new Matrix();
        this.baseMatrix = new Matrix();
        constrainMatrix(this.drawMatrix, this);
        initBaseMatrix();
        setImageMatrix(this.drawMatrix);
    }

    /**
     * Every gesture callback does nothing and reports the event as not handled; onTouch does all
     * the work.
     */
    @Override // android.view.GestureDetector.OnGestureListener
    public final boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        return false;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final void onLongPress(MotionEvent motionEvent) {
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        return false;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final void onShowPress(MotionEvent motionEvent) {
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }
}
