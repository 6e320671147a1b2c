/*
 * Recognises and reads a raw stream of AC-4 audio frames. e() sniffs the input: it skips leading
 * tagged blocks, then needs four consecutive frames found by their sync words, resyncing one byte
 * at a time within an 8192-byte window. f() feeds the shared reader chunks of up to 16384 bytes.
 * g() clears the started flag, so the next chunk restarts the reader's clock at zero. h()
 * publishes the reader's track with an unseekable map.
 */
package unnamed;

import java.io.IOException;

public final class Ac4Extractor implements com.google.android.gms.internal.ads.k {

    public boolean started;
    public final Ac4Reader reader;
    public final ParsableBytes buffer;

    static {
        int flags = ExtractorConstants.DEFAULT_FLAGS;
    }

    public Ac4Extractor() {
        this.reader = new Ac4Reader(0, 1, null, "audio/ac4");
        this.buffer = new ParsableBytes(16384);
    }

    @Override
    public final boolean e(ExtractorSource input) throws IOException {
        ParsableBytes scratch = new ParsableBytes(10);
        int startPosition = 0;
        PeekableInput inputC = (PeekableInput) input;
        while (true) {
            inputC.peekFully(scratch.data, 0, 10, false);
            scratch.setPosition(0);
            // Each leading block has a 10-byte header starting with this three-byte marker, and
            // its size follows three more bytes. The whole block, 10 plus payload bytes, is added
            // to startPosition.
            if (scratch.readUnsignedInt24() != 4801587) {
                break;
            }
            scratch.skipBytes(3);
            int payloadSize = scratch.readSynchSafeInt();
            startPosition += payloadSize + 10;
            inputC.advancePeekPosition(payloadSize, false);
        }
        inputC.peekPosition = 0;
        inputC.advancePeekPosition(startPosition, false);
        int validFramesCount = 0;
        int totalValidFrameSize = startPosition;
        while (true) {
            inputC.peekFully(scratch.data, 0, 7, false);
            scratch.setPosition(0);
            int syncword = scratch.readUnsignedShort();
            // Frame size comes from bytes 2 and 3, e.g. 0x01 0x00 gives 256; with a 4-byte header
            // that is 260, or 262 for the second sync word, which adds two header bytes. A size of
            // 65535 instead takes a 24-bit size from bytes 4 to 6, with a 7-byte header.
            if (syncword == 44096 || syncword == 44097) {
                int frameSize;
                validFramesCount++;
                if (validFramesCount >= 4) {
                    return true;
                }
                byte[] frameData = scratch.data;
                if (frameData.length < 7) {
                    frameSize = -1;
                } else {
                    int headerSize;
                    frameSize = ((frameData[2] & 255) << 8) | (frameData[3] & 255);
                    if (frameSize == 65535) {
                        headerSize = 7;
                        frameSize = ((frameData[4] & 255) << 16) | ((frameData[5] & 255) << 8) | (frameData[6] & 255);
                    } else {
                        headerSize = 4;
                    }
                    if (syncword == 44097) {
                        headerSize += 2;
                    }
                    frameSize += headerSize;
                }
                if (frameSize == -1) {
                    return false;
                }
                // Seven header bytes were already peeked, so only the rest of the frame is
                // skipped.
                inputC.advancePeekPosition(frameSize - 7, false);
            } else {
                // No frame here, so the next try starts one byte after the previous candidate
                // start and the count is reset. All four frames must therefore be consecutive.
                inputC.peekPosition = 0;
                totalValidFrameSize++;
                if (totalValidFrameSize - startPosition >= 8192) {
                    return false;
                }
                inputC.advancePeekPosition(totalValidFrameSize, false);
                validFramesCount = 0;
            }
        }
    }

    @Override
    public final int f(ExtractorSource input, SeekPosition output) throws IOException {
        int bytesRead = ((PeekableInput) input).read(this.buffer.data, 0, 16384);
        if (bytesRead == -1) {
            return -1;
        }
        this.buffer.setPosition(0);
        this.buffer.setLimit(bytesRead);
        // started is false after construction or g(), so only the first chunk after either resets
        // the reader's time.
        if (!this.started) {
            this.reader.timeUs = 0L;
            this.started = true;
        }
        this.reader.consume(this.buffer);
        return 0;
    }

    @Override
    public final void g(long j, long j2) {
        this.started = false;
        this.reader.seek();
    }

    @Override
    public final void c() {
    }

    @Override
    public final void h(ExtractorSink output) {
        TrackIdGenerator trackId = new TrackIdGenerator(Integer.MIN_VALUE, 0, 1, 1);
        this.reader.createTracks(output, trackId);
        output.endTracks();
        output.seekMap(new UnseekableMap(-9223372036854775807L, 0L));
    }
}
