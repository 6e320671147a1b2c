/*
 * Manages a fixed pool of input and output buffers for a text decoder, moving inputs from a free
 * pool into a FIFO queue and back again. A caller takes one input buffer with dequeueInputBuffer,
 * fills it, and hands it back with queueInputBuffer before it may take another; each kept buffer
 * gets the next sequence number. dequeueOutputBuffer drains queued inputs whose time does not
 * exceed streamOffsetUs and passes each to the subclass's decode. It fills an output buffer only
 * for a flag-4 input or when isDecodeOnly returns true. flush returns every queued and pending
 * input to the free pool.
 */
package unnamed;

import java.util.ArrayDeque;

public abstract class SimpleDecoder implements TextDecoder {
    public long streamOffsetUs;
    public long outputStartTimeUs;
    public QueuedTextInputBuffer currentInputBuffer;
    public long outputSequence;

    /**
     * Input buffers move between availableInputBuffers, currentInputBuffer and queuedInputBuffers;
     * every path here that takes one off the queue clears it and returns it to
     * availableInputBuffers.
     */
    public final ArrayDeque availableInputBuffers;
    public final ArrayDeque availableOutputBuffers;
    public final ArrayDeque queuedInputBuffers;

    public SimpleDecoder() {
        availableInputBuffers = new ArrayDeque();
        // Ten input buffers and two output buffers are created here and no more are added, so the
        // dequeue methods return null once their pool is empty.
        for (int n = 0; n < 10; ++n)
            availableInputBuffers.add(new QueuedTextInputBuffer(1));
        availableOutputBuffers = new ArrayDeque();
        for (int n = 0; n < 2; ++n) {
            final TextOutputBuffer outputBuffer =
                new TextOutputBuffer();
            // Each output buffer gets, as its releaseCallback, an IndexedCallback built from 5 and
            // this decoder.
            IndexedCallback onFinalReleased =
                new IndexedCallback(5, this);
            outputBuffer.releaseCallback =
                onFinalReleased;
            availableOutputBuffers.add(outputBuffer);
        }
        queuedInputBuffers = new ArrayDeque();
        // Starts at the same value queueInputBuffer tests for, so no buffer is dropped until
        // setOutputStartTimeUs is called.
        outputStartTimeUs = -9223372036854775807L;
    }

    @Override
    public final Object dequeueInputBuffer() {
        // Only one input buffer may be out at a time; a second call before queueInputBuffer fails
        // this state check.
        Checks.checkState(currentInputBuffer == null);
        if (availableInputBuffers.isEmpty()) {
            return null;
        }
        final QueuedTextInputBuffer inputBuffer =
            (QueuedTextInputBuffer) availableInputBuffers.pollFirst();
        currentInputBuffer = inputBuffer;
        return inputBuffer;
    }

    @Override
    public final void setOutputStartTimeUs(long outputStartTimeUs) {
        this.outputStartTimeUs = outputStartTimeUs;
    }

    @Override
    public final void setStreamOffsetUs(long streamOffsetUs) {
        this.streamOffsetUs = streamOffsetUs;
    }

    @Override
    public final void queueInputBuffer(TextInputBuffer inputBuffer) {
        // Only the buffer last handed out by dequeueInputBuffer may be queued.
        Checks.checkArgument(inputBuffer == currentInputBuffer);
        QueuedTextInputBuffer buffer = (QueuedTextInputBuffer) inputBuffer;
        // Buffers that end before the output start time are recycled without decoding.
        if (buffer.hasFlag(4) || buffer.timeUs == Long.MIN_VALUE || outputStartTimeUs == -9223372036854775807L || buffer.timeUs >= outputStartTimeUs) {
            // Example: after a flush, the first three kept buffers get sequences 0, 1 and 2;
            // recycled buffers take no number.
            buffer.sequence = outputSequence++;
            queuedInputBuffers.add(buffer);
        } else {
            buffer.clear();
            availableInputBuffers.add(buffer);
        }
        // Clearing the pending slot lets the next dequeueInputBuffer pass its state check.
        currentInputBuffer = null;
    }

    @Override
    public void flush() {
        // Resets the sequence counter and stream offset, but leaves outputStartTimeUs and the
        // output buffers as they are.
        outputSequence = 0L;
        streamOffsetUs = 0L;
        while (!queuedInputBuffers.isEmpty()) {
            TimedInputBuffer queued = (QueuedTextInputBuffer) queuedInputBuffers.poll();
            queued.clear();
            availableInputBuffers.add(queued);
        }
        // A buffer handed out but never queued is also reclaimed, so dequeueInputBuffer works
        // again after a flush.
        TimedInputBuffer pending = currentInputBuffer;
        if (pending != null) {
            pending.clear();
            availableInputBuffers.add(pending);
            currentInputBuffer = null;
        }
    }

    @Override
    public void reset() {
    }

    @Override
    public TextOutputBuffer dequeueOutputBuffer() {
        // Returns null whenever no output buffer is free, even if inputs are queued.
        if (!availableOutputBuffers.isEmpty()) {
            while (true) {
                // Stops at the first queued input later than streamOffsetUs; for example, with an
                // offset of 1000 and inputs at 500 and 1500, the first is processed and the second
                // stays queued.
                if (queuedInputBuffers.isEmpty() ||
                    ((QueuedTextInputBuffer) queuedInputBuffers.peek()).timeUs > streamOffsetUs) {
                    break;
                }
                final QueuedTextInputBuffer inputBuffer = (QueuedTextInputBuffer) queuedInputBuffers.poll();
                if (inputBuffer.hasFlag(4)) {
                    final TextOutputBuffer outputBuffer = (TextOutputBuffer) availableOutputBuffers.pollFirst();
                    outputBuffer.addFlag(4);
                    inputBuffer.clear();
                    availableInputBuffers.add(inputBuffer);
                    return outputBuffer;
                }
                // When isDecodeOnly returns false, no output buffer is taken and the loop goes on
                // to the next input.
                decode(inputBuffer);
                if (isDecodeOnly()) {
                    final DecodedText output = createDecoderOutput();
                    final TextOutputBuffer outputBuffer = (TextOutputBuffer) availableOutputBuffers.pollFirst();
                    outputBuffer.timeUs = inputBuffer.timeUs;
                    outputBuffer.decodedText = output;
                    // The subsample offset is set to the input's own time.
                    outputBuffer.subsampleOffsetUs = inputBuffer.timeUs;
                    inputBuffer.clear();
                    availableInputBuffers.add(inputBuffer);
                    return outputBuffer;
                }
                inputBuffer.clear();
                availableInputBuffers.add(inputBuffer);
            }
        }
        return null;
    }

    public abstract DecodedText
    createDecoderOutput();

    public abstract void decode(QueuedTextInputBuffer inputBuffer);

    public abstract boolean
    isDecodeOnly();
}
