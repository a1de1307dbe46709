/*
 * Decodes an image file on a worker thread, scales it so its longer side is 200 pixels, and hands
 * the result through a Handler to the listener on the thread that created the loader. Set the path
 * and listener before start; the worker posts one message from its finally block, carrying the
 * scaled bitmap or null. cancel clears the listener and interrupts the worker.
 */
package com.garvirio.crema.module.network.downloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

public class AsyncFileloader {
	public interface AsyncFileLoaderListener {
		public void onLoadComplete(Bitmap result);
	}
	
	public AsyncFileLoaderListener _listener = null;
	String _filePath = null;
	boolean _isCancel = false;
	
	public AsyncFileloader() {}
	
	public void cancel() {
		_listener = null;
		_isCancel = true;
		_thread.interrupt();
	}

	public boolean isCanceled() {
		if(_thread == null)
			return true;
		return _thread.isInterrupted();
	}

	private final int COMPLETE_MESSAGE = 0;
	CompleteHandler _handler = new CompleteHandler();
	public class CompleteHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			_bitmap = (Bitmap)msg.obj;
			
			// A non-null result after cancel is dropped; a null result still reaches a listener if
			// one is set.
			if(_bitmap != null && isCanceled())
				return;
			
			if(_listener != null)
				_listener.onLoadComplete(_bitmap);
			
			super.handleMessage(msg);
		}
	}

    Bitmap _bitmap = null;
    /**
     * Created with the instance, so start may be called only once; a second Thread.start throws.
     */
    Thread _thread = new Thread(new Runnable() {
		public void run() {
			Bitmap bitmap = null;
        	try {
        		if(_thread.isInterrupted())
        			return;

        		Bitmap source = BitmapFactory.decodeFile(_filePath);
    			if(source == null)
    				return;
				int w = source.getWidth();
				int h = source.getHeight();

				int nw = 200;
				int nh = 200;
				
				float per = 1;

				// Example: 800x600 gives per 0.25 and 200x150; a square image takes the else
				// branch; 100x50 is enlarged to 200x100.
				if(w>h) {
					per = 200.0f / w;
					nw = 200;
					nh = (int)(h*per);
				}
				else {
					per = 200.0f / h;
					nw = (int)(w*per);
					nh = 200;
				}
				
				bitmap = Bitmap.createScaledBitmap(source, nw, nh, true);
				
				// the scaled bitmap may be the same instance when the size is unchanged
				if(bitmap != source)
					source.recycle();
				
				if(_thread.isInterrupted())
					return;
		    } catch (Exception e) {
		    	e.printStackTrace();
		    } finally {
		    	Message h = new Message();
		    	h.what = COMPLETE_MESSAGE;
		    	h.obj = bitmap;
		        _handler.sendMessage(h);
		    }
        }
    });

	public Bitmap getBitmap() {
		return _bitmap;
	}
	
	public void setAsyncFileLoaderListener(AsyncFileLoaderListener li) {
		_listener = li;
	}

	public void setFilePath(String path) {
		_filePath = path;
	}

	public void start() {
		_thread.start();
	}

}
