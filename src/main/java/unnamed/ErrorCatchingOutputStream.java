package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes an LruDiskStore edit; a failed write marks the editor (hasErrors) instead of throwing,
 * so the edit is dropped rather than published half-written.
 */
public final class ErrorCatchingOutputStream extends FilterOutputStream {
    public final CacheEditor editor;

    public ErrorCatchingOutputStream(CacheEditor editor, OutputStream out) {
        super(out);
        this.editor = editor;
    }

    @Override
    public void write(int b) {
        try {
            out.write(b);
        } catch (IOException e) {
            editor.hasErrors = true;
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int length) {
        try {
            out.write(buffer, offset, length);
        } catch (IOException e) {
            editor.hasErrors = true;
        }
    }

    @Override
    public void flush() {
        try {
            out.flush();
        } catch (IOException e) {
            editor.hasErrors = true;
        }
    }

    @Override
    public void close() {
        try {
            out.close();
        } catch (IOException e) {
            editor.hasErrors = true;
        }
    }
}
