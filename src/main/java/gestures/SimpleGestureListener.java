package gestures;

import android.view.GestureDetector;

/**
 * The table of contents list's gesture listener: the list scrolls and clicks by itself, so every
 * gesture is left to it.
 */
public class SimpleGestureListener extends GestureDetector.SimpleOnGestureListener {
}
