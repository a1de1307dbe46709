package kr.co.belrolor.ebook.audiobook;

import android.graphics.Bitmap;

public final class CoverBitmapCallback implements g6.b_2
{
    public final AudioBookService service;

    public CoverBitmapCallback(AudioBookService audioBookService)
    {
        service = audioBookService;
    }

    @Override
    public final Object invoke(Object obj)
    {
        // Stores the loaded cover on the service; Unit is returned only because the callback type
        // requires a result.
        Bitmap bm = (Bitmap) obj;
        service.coverBitmap = bm;
        return kotlin.Unit.INSTANCE;
    }
}
