/*
 * Binder returned when a client binds, so the bound client can reach the running AudioBookService
 * directly.
 */
package kr.co.belrolor.ebook.audiobook;

import android.os.Binder;

public final class AudioBookBinder extends Binder
{
    /**
     * Service instance the binder was built with; the client reads it to call the service.
     */
    public final AudioBookService service;

    public AudioBookBinder(AudioBookService audioBookService)
    {
        service = audioBookService;
    }
}
