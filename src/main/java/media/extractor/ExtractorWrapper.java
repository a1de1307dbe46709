/*
 * Passes every Extractor call straight to a HeifExtractor it builds itself; only sniff can bypass
 * that delegate, depending on heifOnly.
 */
package media.extractor;

import app.render2.TimeState;

import extractor.DefaultExtractorInput;
import extractor.Extractor;
import extractor.ExtractorInput;
import extractor.ExtractorOutput;

import com.bumptech.glide.e_2;

import java.io.EOFException;
import java.io.IOException;

public final class ExtractorWrapper implements Extractor {

    /**
     * Set to false by the only constructor, so sniff always reaches the delegate with the shown
     * code.
     */
    public final boolean heifOnly;

    /**
     * Created by the constructor and never replaced, so release and seek on the wrapper act
     * directly on its state.
     */
    public final Extractor delegate;

    public ExtractorWrapper() {
        this.heifOnly = false;
        this.delegate = new HeifExtractor();
    }

    @Override
    public final boolean sniff(ExtractorInput input) throws EOFException {
        if (heifOnly) {
            // Calls e_2.R directly with false, whereas HeifExtractor's own sniff passes true.
            return e_2.R((DefaultExtractorInput) input, false);
        }
        return delegate.sniff(input);
    }

    @Override
    public final void release() {
        delegate.release();
    }

    @Override
    public final void init(ExtractorOutput output) {
        delegate.init(output);
    }

    @Override
    public final int read(ExtractorInput input, TimeState seekAction) throws IOException {
        return delegate.read(input, seekAction);
    }

    @Override
    public final void seek(long position, long byteOffset) {
        delegate.seek(position, byteOffset);
    }
}
