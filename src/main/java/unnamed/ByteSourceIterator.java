/*
 * Returns bs.e at successive positions from 0 up to a bound taken once from bs.f() at
 * construction. Past the bound it calls IteratorErrors.noSuchElement() and returns 0.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzida;

/** An iterator over the bytes of a {@link zzida}. */
public final class ByteSourceIterator extends IteratorBase {
    public final zzida bs;
    public int pos = 0;
    public final int size;

    public ByteSourceIterator(zzida bs) {
      super(5);
      this.bs = bs;
      this.size = bs.f();
    }

    @Override
    public byte nextByte() {
      // Copying pos to a local and storing pos + 1 before the read advances the iterator exactly
      // one step per returned byte.
      int pos = this.pos;
      if (pos < size) {
        this.pos = pos + 1;
        return bs.e(pos);
      }
      IteratorErrors.noSuchElement();
      return 0;
    }

    @Override
    public boolean hasNext() {
      return pos < size;
    }
  }
