package com.cytatia.mediaplayer.music.cutsong;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * The frame table of an MPEG audio Layer III (MP3) file, read without decoding: where each frame
 * starts, how long it is, and a gain per frame taken from the frames' side information (the
 * largest global_gain of its granules, 0 for a silent frame). The waveform draws the gains; the
 * cutter copies whole frames by their offsets.
 */
public final class SoundFile {
    private static final int[] BITRATES_V1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] BITRATES_V2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    private static final int[] SAMPLE_RATES_V1 = {44100, 48000, 32000};
    /** No frame within this many bytes after the ID3 tag: not an MP3 file. */
    private static final int MAX_SYNC_SEARCH = 64 * 1024;
    /** The longest Layer III frame: 320 kbit/s at 32 kHz, padded. */
    private static final int MAX_FRAME = 1441;

    public int numFrames;
    public int[] frameOffsets = new int[256];
    public int[] frameLengths = new int[256];
    public int[] frameGains = new int[256];
    public int sampleRate;
    public int samplesPerFrame;
    public int channels;
    /** The version bits of the first frame; every later frame must share them. */
    private int versionBits = -1;

    /** Reads the frames of an MP3 stream; throws when the stream holds no MP3 frames. */
    public static SoundFile read(InputStream in) throws IOException {
        SoundFile file = new SoundFile();
        file.parse(in);
        if (file.numFrames == 0) {
            throw new IOException("no MP3 frames");
        }
        return file;
    }

    /** Seconds of audio in one frame. */
    public final double frameSeconds() {
        return (double) samplesPerFrame / sampleRate;
    }

    public final int durationMs() {
        return (int) Math.round(numFrames * frameSeconds() * 1000.0);
    }

    private void parse(InputStream raw) throws IOException {
        BufferedInputStream in = new BufferedInputStream(raw);
        byte[] frame = new byte[MAX_FRAME + 4];
        long pos = 0;
        // An ID3v2 tag at the start is skipped: 10 header bytes, a syncsafe size, and a footer
        // of 10 more bytes when flag 0x10 is set.
        in.mark(10);
        if (readFully(in, frame, 10) && frame[0] == 'I' && frame[1] == 'D' && frame[2] == '3') {
            long size = ((frame[6] & 0x7f) << 21) | ((frame[7] & 0x7f) << 14) | ((frame[8] & 0x7f) << 7) | (frame[9] & 0x7f);
            if ((frame[5] & 0x10) != 0) {
                size += 10;
            }
            skipFully(in, size);
            pos = 10 + size;
        } else {
            in.reset();
        }
        long searchStart = pos;
        boolean first = true;
        while (true) {
            in.mark(frame.length);
            if (!readFully(in, frame, 4)) {
                return;
            }
            int length = frameLength(frame, 0);
            if (length > 0) {
                // The first frame counts only when a matching frame header follows it: a lone
                // sync pattern inside other data is not an MP3 stream.
                boolean whole = readFully(in, frame, 4, length - 4 + (first ? 4 : 0));
                if (whole && first) {
                    whole = frameLength(frame, length) > 0;
                    in.reset();
                    skipFully(in, length);
                }
                if (whole) {
                    long offset = pos;
                    pos += length;
                    // A Xing, Info or VBRI first frame holds only the file's frame count and
                    // seek table, no audio.
                    boolean info = first && isInfoFrame(frame, length);
                    first = false;
                    if (!info) {
                        addFrame((int) offset, length, gain(frame));
                    }
                    continue;
                }
                if (!first) {
                    return;  // a truncated last frame
                }
                versionBits = -1;
            }
            if (first && pos - searchStart > MAX_SYNC_SEARCH) {
                return;
            }
            // Not a frame: move on by one byte (junk between frames or a trailing ID3v1 tag).
            in.reset();
            if (in.read() < 0) {
                return;
            }
            pos++;
        }
    }

    private static boolean readFully(InputStream in, byte[] buffer, int count) throws IOException {
        return readFully(in, buffer, 0, count);
    }

    private static boolean readFully(InputStream in, byte[] buffer, int offset, int count) throws IOException {
        while (count > 0) {
            int read = in.read(buffer, offset, count);
            if (read < 0) {
                return false;
            }
            offset += read;
            count -= read;
        }
        return true;
    }

    static void skipFully(InputStream in, long count) throws IOException {
        while (count > 0) {
            long skipped = in.skip(count);
            if (skipped <= 0) {
                if (in.read() < 0) {
                    throw new EOFException();
                }
                skipped = 1;
            }
            count -= skipped;
        }
    }

    private void addFrame(int offset, int length, int gain) {
        if (numFrames == frameOffsets.length) {
            int size = numFrames * 2;
            frameOffsets = java.util.Arrays.copyOf(frameOffsets, size);
            frameLengths = java.util.Arrays.copyOf(frameLengths, size);
            frameGains = java.util.Arrays.copyOf(frameGains, size);
        }
        frameOffsets[numFrames] = offset;
        frameLengths[numFrames] = length;
        frameGains[numFrames] = gain;
        numFrames++;
    }

    /**
     * The byte length of the Layer III frame whose header is in h[at..at+3], or 0 when h is not such
     * a header (or, once a frame was found, one of another version or sample rate).
     */
    private int frameLength(byte[] h, int at) {
        if ((h[at] & 0xff) != 0xff || (h[at + 1] & 0xe0) != 0xe0) {
            return 0;
        }
        int version = (h[at + 1] >> 3) & 3;       // 0 = MPEG 2.5, 2 = MPEG 2, 3 = MPEG 1
        int layer = (h[at + 1] >> 1) & 3;         // 1 = Layer III
        int bitrateIndex = (h[at + 2] >> 4) & 0xf;
        int rateIndex = (h[at + 2] >> 2) & 3;
        if (version == 1 || layer != 1 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
            return 0;
        }
        int rate = SAMPLE_RATES_V1[rateIndex] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
        if (versionBits >= 0 && (version != versionBits || rate != sampleRate)) {
            return 0;
        }
        versionBits = version;
        sampleRate = rate;
        samplesPerFrame = version == 3 ? 1152 : 576;
        channels = ((h[at + 3] >> 6) & 3) == 3 ? 1 : 2;
        int padding = (h[at + 2] >> 1) & 1;
        int bitrate = (version == 3 ? BITRATES_V1 : BITRATES_V2)[bitrateIndex] * 1000;
        return (version == 3 ? 144 : 72) * bitrate / rate + padding;
    }

    private int sideInfoStart(byte[] frame) {
        // Protection bit 0 means a 16-bit CRC follows the header.
        return (frame[1] & 1) == 0 ? 6 : 4;
    }

    private boolean isInfoFrame(byte[] frame, int length) {
        int end = Math.min(length - 4, 4 + 2 + 32 + 4);
        for (int i = 4; i <= end; i++) {
            if ((frame[i] == 'X' && frame[i + 1] == 'i' && frame[i + 2] == 'n' && frame[i + 3] == 'g')
                    || (frame[i] == 'I' && frame[i + 1] == 'n' && frame[i + 2] == 'f' && frame[i + 3] == 'o')
                    || (frame[i] == 'V' && frame[i + 1] == 'B' && frame[i + 2] == 'R' && frame[i + 3] == 'I')) {
                return true;
            }
        }
        return false;
    }

    /** The largest global_gain over the frame's granules and channels; 0 for a silent frame. */
    private int gain(byte[] frame) {
        int bit = sideInfoStart(frame) * 8;
        boolean mpeg1 = versionBits == 3;
        int granules = mpeg1 ? 2 : 1;
        int channels = ((frame[3] >> 6) & 3) == 3 ? 1 : 2;
        // main_data_begin, private bits and (MPEG 1) the scale factor selection come first.
        bit += mpeg1 ? 9 + (channels == 1 ? 5 : 3) + 4 * channels : 8 + (channels == 1 ? 1 : 2);
        int max = 0;
        for (int gr = 0; gr < granules; gr++) {
            for (int ch = 0; ch < channels; ch++) {
                int part23Length = bits(frame, bit, 12);
                int globalGain = bits(frame, bit + 21, 8);
                if (part23Length > 0 && globalGain > max) {
                    max = globalGain;
                }
                bit += mpeg1 ? 59 : 63;
            }
        }
        return max;
    }

    private static int bits(byte[] data, int start, int count) {
        int value = 0;
        for (int i = start; i < start + count; i++) {
            value = (value << 1) | ((data[i >> 3] >> (7 - (i & 7))) & 1);
        }
        return value;
    }
}
