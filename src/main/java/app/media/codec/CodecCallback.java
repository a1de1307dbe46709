package app.media.codec;

import android.media.LoudnessCodecController;
import android.media.MediaCodec;
import android.os.Bundle;

/** Loudness updates for a codec set's codecs: the controller's parameters go to the codec as they are. */
public final class CodecCallback implements LoudnessCodecController.OnLoudnessCodecUpdateListener {
    public final Object owner;

    public CodecCallback(Object owner) {
        this.owner = owner;
    }

    @Override
    public Bundle onLoudnessCodecUpdate(MediaCodec codec, Bundle parameters) {
        return parameters;
    }
}
