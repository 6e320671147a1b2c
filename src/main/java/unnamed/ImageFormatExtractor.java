/*
 * Recognizes and reads single-image files in WebP or AVIF form, chosen by kind. sniff compares
 * leading bytes through peek calls and shares one four-byte scratch buffer across both checks.
 * init, read and seek hand off to a SingleSampleReader built once for the chosen format.
 */
package unnamed;

public final class ImageFormatExtractor implements Initializer {
    /**
     * Built once in the constructor with a fixed MIME type; every init, read and seek call is
     * handed to it.
     */
    public final SingleSampleReader delegate;
    public final ParsableBuffer scratchBuffer;
    /**
     * Set once; 1 selects the WebP reader and RIFF check, and 0 selects the AVIF reader and ftyp
     * check.
     */
    public final int kind;

    public ImageFormatExtractor(int kind) {
        this.kind = kind;

        switch (kind) {
            case 1:
                this.scratchBuffer = new ParsableBuffer(4);
                this.delegate = new SingleSampleReader("image/webp", -1, -1);
                break;
            default:
                this.scratchBuffer = new ParsableBuffer(4);
                this.delegate = new SingleSampleReader("image/avif", -1, -1);
        }

    }

    @Override
    public final void init(TrackOutputSink output) {
        SingleSampleReader reader;
        switch (kind) {
            case 0:
                reader = this.delegate;
                // The output goes straight to the reader, and this class keeps no reference to it.
                reader.init(output);
                break;
            default:
                reader = this.delegate;
                reader.init(output);
        }

    }

    @Override
    public final boolean sniff(MediaInput input) {
        switch (kind) {
            case 0:
                byte matched;
                label102:
                {
                    // Skips the box size, then expects an "ftyp" box with the "avif" brand.
                    PeekableInput peekInput = (PeekableInput)input;
                    peekInput.advancePeek(4, false);
                    ParsableBuffer buffer = this.scratchBuffer;
                    // Reset before each peek so readUnsignedInt reads the four bytes just peeked
                    // instead of continuing past the previous value.
                    buffer.reset(4);
                    byte[] data = buffer.data;
                    peekInput.peekFully(data, 0, 4, false);
                    // When the box type does not match, the brand bytes are never peeked and the
                    // result is false.
                    if (buffer.readUnsignedInt() == 1718909296L) {
                        buffer.reset(4);
                        data = buffer.data;
                        peekInput.peekFully(data, 0, 4, false);
                        // The brand is read from the four bytes directly after the box type.
                        if (buffer.readUnsignedInt() == 1635150182L) {
                            matched = 1;
                            break label102;
                        }
                    }

                    matched = 0;
                }

                if (matched != 0) {
                    return true;
                }

                return false;
            default:
                label111:
                {
                    // Expects "RIFF", a 4-byte size, then "WEBP".
                    PeekableInput peekInput = (PeekableInput)input;
                    ParsableBuffer buffer = this.scratchBuffer;
                    buffer.reset(4);
                    byte[] data = buffer.data;
                    peekInput.peekFully(data, 0, 4, false);
                    // A mismatch here ends the check before the size bytes are skipped.
                    if (buffer.readUnsignedInt() == 1380533830L) {
                        // The size is stepped over without any check, so any RIFF size passes.
                        peekInput.advancePeek(4, false);
                        buffer = this.scratchBuffer;
                        buffer.reset(4);
                        data = buffer.data;
                        peekInput.peekFully(data, 0, 4, false);
                        // True only when both the first four bytes and the ninth to twelfth bytes
                        // match.
                        if (buffer.readUnsignedInt() == 1464156752L) {
                            matched = 1;
                            break label111;
                        }
                    }

                    matched = 0;
                }

                if (matched != 0) {
                    return true;
                }

                return false;
        }
    }

    @Override
    public final int read(MediaInput input, SeekPosition seekPosition) {
        switch (kind) {
            case 0:
                // The reader's result is returned unchanged; both branches call the same reader.
                return this.delegate.read(input, seekPosition);
            default:
                return this.delegate.read(input, seekPosition);
        }
    }

    @Override
    public final void seek(long position, long timeUs) {
        switch (kind) {
            case 0:
                this.delegate.seek(position, timeUs);
                break;
            default:
                this.delegate.seek(position, timeUs);
        }

    }

    @Override
    public final void release() {
        int currentKind = kind;
    }

    private final void clearState() {
    }

    private final void clearBuffers() {
    }

}
