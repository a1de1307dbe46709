/*
 * ListView that builds a GestureDetector backed by a SimpleGestureListener and routes its touch
 * events to a TouchDispatcher created with 4 and this view.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.toclist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.widget.ListView;

import app.dispatch.TouchDispatcher;

import gestures.SimpleGestureListener;

public class EPListView extends ListView {
    public GestureDetector gestureDetector;

    public EPListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The detector is kept in a public field and is not handed to the dispatcher, which
        // receives this view instead.
        this.gestureDetector = null;
        SimpleGestureListener simpleGestureListener = new SimpleGestureListener();
        TouchDispatcher touchDispatcher = new TouchDispatcher(4, this);
        this.gestureDetector = new GestureDetector(context, simpleGestureListener);
        setOnTouchListener(touchDispatcher);
    }
}
