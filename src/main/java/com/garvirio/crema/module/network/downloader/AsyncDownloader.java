/*
 * Downloads one URL to a local file on an AsyncTask and reports the outcome to registered
 * listeners. doInBackground reads the response in 8 KB chunks and publishes the running total and
 * content length as strings, which onProgressUpdate parses back on the UI thread. onPostExecute
 * sends downloadSuccess or downloadFailed to every listener, depending on whether doInBackground
 * returned the URL, then clears the list. Removing the last listener cancels the task.
 */
package com.garvirio.crema.module.network.downloader;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class AsyncDownloader extends AsyncTask<String, String, String> {
	ArrayList<IDownloadListener> _listeners = new ArrayList<IDownloadListener>();
	String _url;
	String _savePath;
	long _fileSize;
	/**
	 * Indices into the execute arguments, so a caller passes execute(url, savePath).
	 */
	public final static int PARAM_URL = 0;
	public final static int PARAM_SAVEPATH = 1;
	/**
	 * Last byte total forwarded to listeners, used to skip repeated progress values.
	 */
	int _curSize;
	boolean _useRange = true;
	
	public interface IDownloadListener {
		public void downloadProgress(String url, int currentSize, int fileSize);
		public void downloadSuccess(String url, String outPath);
		public void downloadFailed(String url);
	}
	
	public AsyncDownloader() {
		
	}

    @Override
    public String doInBackground(String... aurl) {
        int count;
        OutputStream output = null;
        InputStream input = null;
        boolean isSuccessful = false;
        
        
        // Both arguments must be present: a null save path makes new String throw before the URL
        // check.
        _url = aurl[PARAM_URL];
        _savePath = new String(aurl[PARAM_SAVEPATH]);
        
        // A blank URL returns null, so onPostExecute reports downloadFailed.
        if(_url == null || _url.trim().length() == 0)
        	return null;
        
        try {
            URL url = new URL(_url);
    		URLConnection conexion = url.openConnection();
    		conexion.connect();
             // getContentLength yields -1 when the length is unknown, and listeners then receive
             // -1 as the file size.
             _fileSize = conexion.getContentLength();

            // download the file
            input = new BufferedInputStream(url.openStream(),8192);
            output = new FileOutputStream(_savePath);

            byte data[] = new byte[8192];
            long total = 0;

            while ((count = input.read(data)) != -1 && !this.isCancelled()) {
                total += count;
                // publishing the progress....
                publishProgress("" + (total), ""+_fileSize);
                output.write(data, 0, count);
            }
            
            // Reached only without an exception; a cancel seen after the last chunk still counts
            // as failure.
            isSuccessful = !this.isCancelled();
        } catch (FileNotFoundException e){
        	e.printStackTrace();
        	// Raised when the save path cannot be opened or when an HTTP server answers with an
        	// error such as 404; any file at the save path is deleted.
        	File file = new File(_savePath);
        	if(file.exists())
        		file.delete();
        }
        catch (Exception e) {
        } finally {
            try {
                if (output != null) {
                    output.flush();
                    output.close();
                }

                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if(isSuccessful)
        	return _url;
        else
        	return null;
    }

    @Override
    public void onPostExecute(String result) {
    	if(result != null) {
    		for(IDownloadListener l : _listeners) {
    			l.downloadSuccess(_url,  _savePath);
    		}
    	}
    	else {
    		for(IDownloadListener l : _listeners) {
    			l.downloadFailed(_url);
    		}
    	}
    	
    	if(_listeners != null)
    		_listeners.clear();
    }
    
    /**
     * Duplicates are kept, so a listener added twice is called twice.
     */
    public void addDownloadListener(IDownloadListener listener) {
    	_listeners.add(listener);
    }
    
    /**
     * After cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so no
     * downloadFailed is sent.
     */
    public void removeListener(IDownloadListener listener) {
    	if(_listeners.contains(listener)) {
    		_listeners.remove(listener);
    		if(_listeners.size() == 0)
    			cancel(true);
    	}
    }
    
    public String getURL() {
    	return _url;
    }
    
	@Override
	public void onProgressUpdate(String... progress) {
		if(_curSize != Integer.parseInt(progress[0])) {
			_curSize = Integer.parseInt(progress[0]);
			
			for(IDownloadListener l : _listeners) {
				l.downloadProgress(_url, Integer.parseInt(progress[0]), (int)_fileSize);
			}
		}
	}
	@Override
	public void onPreExecute() {
		super.onPreExecute();
	}
	
	public void setUseRange(boolean isUse) {
		_useRange = isUse;
	}
}
