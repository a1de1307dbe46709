/*
 * Decodes a byte buffer into an ItemSet in one of two ways, chosen by the type fixed at
 * construction. Type 0 walks a bit-packed section with BitReader. It checks a leading tag byte and
 * skips header fields. Then, for each entry, it reads a control code and a descriptor list that
 * may supply a URL base and a URL path, and adds an AitEntry only when both were found. Every
 * other type reads two strings, two longs and the remaining bytes through BufferSource, and wraps
 * them in a single BinaryEntry.
 */
package app.ait;

import bits.BitReader;

import buffer.BufferSource;

import decoder.DatabaseSet;

import entry.BinaryEntry;

import input.Options;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import metadata.Item;
import metadata.ItemSet;

public final class AitParser extends DatabaseSet {
    public final int type;

    @Override
    public final ItemSet decode(Options options, ByteBuffer byteBuffer) {
        switch (this.type) {
            case 0:
                ItemSet itemSet = null;
                // The first byte must equal 116. Otherwise nothing more is parsed and null is
                // returned. Reading this byte advances the buffer's position.
                if (byteBuffer.get() == ((byte) 116)) {
                    byte[] array = byteBuffer.array();
                    int limit = byteBuffer.limit();
                    BitReader bitReader = new BitReader(array, limit);
                    bitReader.skipBits(12);
                    // The section end is the 12-bit length plus the position reported right after
                    // reading it. So the end is in the same units getBitPosition returns, and
                    // every later bound is compared against those units.
                    int sectionEnd = bitReader.readBits(12) + bitReader.getBitPosition();
                    bitReader.skipBits(44);
                    bitReader.skipBytes(bitReader.readBits(12));
                    bitReader.skipBits(16);
                    ArrayList arrayList = new ArrayList();
                    // Entries are read while the cursor is more than 4 short of sectionEnd, so the
                    // last 4 units are never parsed as an entry. A section that is already at that
                    // point yields no entries.
                    while (bitReader.getBitPosition() < sectionEnd - 4) {
                        bitReader.skipBits(48);
                        int controlCode = bitReader.readBits(8);
                        bitReader.skipBits(4);
                        int descriptorsEnd = bitReader.readBits(12) + bitReader.getBitPosition();
                        String urlBase = null;
                        String urlPath = null;
                        while (bitReader.getBitPosition() < descriptorsEnd) {
                            int descriptorTag = bitReader.readBits(8);
                            int descriptorLength = bitReader.readBits(8);
                            // Each descriptor is an 8-bit tag, an 8-bit length and a body.
                            // descriptorEnd marks where the body stops, however much of it the
                            // branches below consume.
                            int descriptorEnd = bitReader.getBitPosition() + descriptorLength;
                            if (descriptorTag == 2) {
                                int protocolId = bitReader.readBits(16);
                                bitReader.skipBits(8);
                                if (protocolId == 3) {
                                    // A body may hold several records. Each one assigns urlBase,
                                    // so the last record's base wins. A record is a
                                    // length-prefixed ASCII base, then a count of length-prefixed
                                    // extension byte runs, which are skipped.
                                    while (bitReader.getBitPosition() < descriptorEnd) {
                                        int urlBaseLength = bitReader.readBits(8);
                                        Charset charset = StandardCharsets.US_ASCII;
                                        byte[] urlBaseBytes = new byte[urlBaseLength];
                                        bitReader.readBytes(urlBaseBytes, urlBaseLength);
                                        urlBase = new String(urlBaseBytes, charset);
                                        int extensionCount = bitReader.readBits(8);
                                        for (int i = 0; i < extensionCount; i++) {
                                            bitReader.skipBytes(bitReader.readBits(8));
                                        }
                                    }
                                }
                            } else if (descriptorTag == 21) {
                                Charset charset = StandardCharsets.US_ASCII;
                                byte[] urlPathBytes = new byte[descriptorLength];
                                bitReader.readBytes(urlPathBytes, descriptorLength);
                                urlPath = new String(urlPathBytes, charset);
                            }
                            // setPosition receives descriptorEnd times 8. This skips unknown tags,
                            // bodies of other protocol ids and any unread bytes, so the next tag
                            // is read from the right place.
                            bitReader.setPosition(descriptorEnd * 8);
                        }
                        bitReader.setPosition(descriptorsEnd * 8);
                        // An entry missing either part is dropped. Example: base "ab" and path
                        // "cd" give an AitEntry with url "abcd". A later tag-21 descriptor in the
                        // same entry would replace the path first.
                        if (urlBase != null && urlPath != null) {
                            arrayList.add(new AitEntry(controlCode, urlBase.concat(urlPath)));
                        }
                    }
                    if (!arrayList.isEmpty()) {
                        itemSet = new ItemSet(arrayList);
                    }
                }
                return itemSet;
            default:
                BufferSource bufferSource = new BufferSource(byteBuffer.array(), byteBuffer.limit());
                String firstText = bufferSource.readString();
                // A null from readString throws NullPointerException here instead of reaching the
                // BinaryEntry.
                Objects.requireNonNull(firstText);
                String secondText = bufferSource.readString();
                Objects.requireNonNull(secondText);
                long firstValue = bufferSource.readLong();
                long secondValue = bufferSource.readLong();
                // The payload is a copy of the bytes from start to end as they stand after the
                // four reads. Arrays.copyOfRange gives the entry its own array.
                byte[] payload = Arrays.copyOfRange(bufferSource.data, bufferSource.start, bufferSource.end);
                Item[] items = {new BinaryEntry(firstText, secondText, firstValue, secondValue, payload)};
                return new ItemSet(items);
        }
    }

    public AitParser(int type) {
        this.type = type;
    }
}
