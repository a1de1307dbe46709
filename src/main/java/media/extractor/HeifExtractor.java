/*
 * Walks the input box by box until it finds the box type tested in state 0, then hands that box's
 * payload to a nested BoxExtractorReader. read runs a state machine. State 0 reads each box
 * header, and state 1 skips any box that is not the target. State 2 publishes a HEIC track whose
 * metadata records where the box lies, then sniffs the payload. State 3 forwards every later read
 * to the nested reader through an OffsetInput based at the payload start. init must run before
 * read, because the states that report tracks or endings all use the M_2 stored there.
 */
package media.extractor;

import app.render2.TimeState;

import extractor.DefaultExtractorInput;
import extractor.Extractor;
import extractor.ExtractorInput;
import extractor.ExtractorOutput;
import extractor.OffsetInput;
import extractor.TrackOutput;
import extractor.UnseekableSeekMap;

import container.BoxExtractorReader;

import androidx.media3.common.ParserException;
import androidx.media3.exoplayer.source.M_2;

import parser.ParserDefaults;

import com.bumptech.glide.e_2;

import common.BookInfoHolder;
import common.DeviceManageBinding;
import common.DelayedTask;
import common.DelayedAction;
import common.PageInfo;

import util.BufferSource;

import metadata.HeifItemEntry;

public final class HeifExtractor implements Extractor {

    private static final int STATE_READING_FTYP_MDAT_HEADER = 0;
    private static final int STATE_SKIPPING_IN_FTYP_ATOM = 1;
    private static final int STATE_READING_NESTED_ATOM_HEADER = 2;
    private static final int STATE_EXTRACTING = 3;
    private static final int STATE_ENDED = 4;

    /**
     * Holds one box header: eight bytes of size and type, plus eight more when a 64-bit size
     * follows, hence sixteen bytes.
     */
    public final BufferSource scratch;

    /**
     * Current step of read; some branches test plain literals with the same values as the STATE_
     * constants.
     */
    public int state;
    /**
     * Stays -1 until the target box is found, then holds the input offset just past its header,
     * the base for every OffsetInput and seek result.
     */
    public long position;
    /**
     * Bytes of the current box header already consumed; 0 means the next state-0 pass must read a
     * fresh header.
     */
    public int headerSize;
    /**
     * Full box length including its header, so the payload length is boxSize minus headerSize.
     */
    public long boxSize;
    public int boxType;
    public M_2 output;
    public OffsetInput reader;
    /**
     * Created lazily in state 2 and dropped both by release and by seek to 0.
     */
    public BoxExtractorReader extractorReader;
    /**
     * Input that reader last wrapped in state 3; a different input object forces a fresh
     * OffsetInput.
     */
    public DefaultExtractorInput input;

    public HeifExtractor() {
        scratch = new BufferSource(16);
        position = -1L;
        state = 0;
    }

    @Override
    public final boolean sniff(ExtractorInput input) {
        return e_2.R((DefaultExtractorInput) input, true);
    }

    @Override
    public final void release() {
        // Only the nested reader reference is dropped; the wrapper, input and output references
        // stay set.
        BoxExtractorReader reader = extractorReader;
        if (reader != null) {
            reader.getClass();
            extractorReader = null;
        }
    }

    @Override
    public final void init(ExtractorOutput output) {
        this.output = (M_2) output;
    }

    @Override
    public final int read(ExtractorInput input, TimeState seekAction) throws ParserException {
        while (true) {
            int s = state;
            if (s == 0) {
                if (headerSize == 0) {
                    byte[] data = scratch.data;
                    // With end of input allowed, false means the stream ended cleanly between
                    // boxes, so the target box never appeared.
                    boolean readOk = ((DefaultExtractorInput) input).readFully(data, 0, 8, true);
                    if (!readOk) {
                        // Ends the tracks and reports the stream as unseekable, so the player
                        // stops instead of waiting for more data.
                        M_2 out = output;
                        out.getClass();
                        out.i();
                        output.g(new UnseekableSeekMap(-9223372036854775807L));
                        state = STATE_ENDED;
                        return -1;
                    }
                    headerSize = 8;
                    scratch.setPosition(0);
                    // The size is read unsigned, so sizes up to 2^32 - 1 stay positive; the type
                    // is the next four bytes.
                    boxSize = scratch.readUnsignedInt();
                    boxType = scratch.readInt();
                }
                // A size of 1 means the real size is a 64-bit value right after the type; the
                // scratch position is already 8, so readLong takes bytes 8 to 15 and the header
                // grows to 16.
                if (boxSize == 1) {
                    byte[] data2 = scratch.data;
                    ((DefaultExtractorInput) input).readFully(data2, 8, 8, false);
                    headerSize += 8;
                    boxSize = scratch.readLong();
                }
                // 'mpvd' box
                if (boxType != 1836086884) {
                    state = STATE_SKIPPING_IN_FTYP_ATOM;
                    continue;
                }
                // Example: a box starting at offset 40 with an 8-byte header and size 1000 gives
                // position 48, entrySize 40 (the box start) and trackLength 992 (the payload
                // length).
                long currentPosition = ((DefaultExtractorInput) input).position;
                this.position = currentPosition;
                long entrySize = currentPosition - (long) headerSize;
                long trackLength = boxSize - (long) headerSize;
                HeifItemEntry entry = new HeifItemEntry(0L, entrySize, -9223372036854775807L, currentPosition, trackLength);
                M_2 out2 = output;
                out2.getClass();
                TrackOutput track = out2.o(1024, 4);
                DelayedAction format = new DelayedAction();
                format.sampleMimeType = DelayedTask.mimeType("image/heic");
                BookInfoHolder[] entries = {entry};
                format.metadata = new DeviceManageBinding(entries);
                track.format(new PageInfo(format));
                state = 2;
                continue;
            } else if (s == 1) {
                // Skips the rest of the current box; headerSize is then cleared so the next pass
                // reads the following box's header.
                int skipBytes = (int) (boxSize - (long) headerSize);
                ((DefaultExtractorInput) input).skipFully(skipBytes, false);
                headerSize = 0;
                state = 0;
                continue;
            } else if (s == 2) {
                if (extractorReader == null) {
                    extractorReader = new BoxExtractorReader(ParserDefaults.DEFAULT_FACTORY, 8);
                }
                long currentPosition2 = this.position;
                this.reader = new OffsetInput((DefaultExtractorInput) input, currentPosition2);
                // The nested reader must recognise the payload itself; otherwise the input ends
                // just as if no target box existed.
                boolean sniffed = extractorReader.sniff(reader);
                if (!sniffed) {
                    M_2 out3 = output;
                    out3.getClass();
                    out3.i();
                    output.g(new UnseekableSeekMap(-9223372036854775807L));
                    state = STATE_ENDED;
                    return -1;
                }
                BoxExtractorReader reader = extractorReader;
                long j = this.position;
                M_2 out4 = output;
                out4.getClass();
                reader.init(new OffsetInput(1, j, out4));
                state = STATE_EXTRACTING;
                continue;
            } else if (s == STATE_EXTRACTING) {
                // Rebuilt when the caller supplies a different input object, because the wrapper
                // made in state 2 still holds the earlier one.
                if (reader == null || input != this.input) {
                    DefaultExtractorInput in = (DefaultExtractorInput) input;
                    this.input = in;
                    long currentPosition3 = this.position;
                    this.reader = new OffsetInput(in, currentPosition3);
                }
                BoxExtractorReader reader = extractorReader;
                reader.getClass();
                OffsetInput r = this.reader;
                int readResult = reader.read(r, seekAction);
                // Result 1 means the nested reader requested a seek; its position is relative to
                // the payload, so the payload start is added, e.g. payload at 48 and a request for
                // 20 gives 68.
                if (readResult == 1) {
                    long trackLength = seekAction.lastTime;
                    trackLength += this.position;
                    seekAction.lastTime = trackLength;
                }
                return readResult;
            } else if (s == STATE_ENDED) {
                // Stays ended until seek to 0 restarts the scan.
                return -1;
            } else {
                throw new IllegalStateException();
            }
        }
    }

    @Override
    public final void seek(long position, long byteOffset) {
        // Seeking to the start discards all progress, so the next read scans box headers again
        // from the top and builds a new nested reader.
        if (position == 0) {
            state = 0;
            headerSize = 0;
            this.position = -1L;
            if (extractorReader != null) {
                extractorReader = null;
            }
        } else if (state == STATE_EXTRACTING) {
            BoxExtractorReader reader = extractorReader;
            reader.getClass();
            reader.seek(position, byteOffset);
        }
    }
}
