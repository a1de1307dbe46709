package kr.co.belrolor.ebook.audiobook;

import android.graphics.Bitmap;

/**
 * Kotlin callback that stores a loaded cover bitmap on the service, replacing any earlier one.
 */
public final class CoverBitmapCallback implements kotlin.jvm.functions.Function1<Bitmap, kotlin.Unit>
{
    public final AudioBookService service;

    public CoverBitmapCallback(AudioBookService audioBookService)
    {
        service = audioBookService;
    }

    @Override
    public final kotlin.Unit invoke(Bitmap obj)
    {
        Bitmap bm = (Bitmap) obj;
        service.coverBitmap = bm;
        return kotlin.Unit.INSTANCE;
    }
}
