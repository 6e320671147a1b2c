/*
 * Stores QueueEntry objects in a list indexed by a position cursor. push writes at the cursor and
 * then advances it; it appends when the cursor equals the list size and overwrites an earlier slot
 * otherwise. pop moves the cursor by a step derived from constants and clears the slot it reads.
 * get maps a long through toIndex to a slot. Each bound, offset and step comes from constant
 * arrays combined through KeyFormatter.mix, and any failure is rethrown unchanged through rethrow.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzawb;
import com.google.android.gms.internal.ads.zzawc;

import java.util.ArrayList;

public final class ObjectQueue {
    public final ArrayList items;
    /**
     * The next write slot. push refuses to pass the capacity bound, and pop refuses at zero or
     * below.
     */
    public int position;

    /**
     * Mode 1 starts the cursor at 0, and any other mode starts it at 128.
     */
    public ObjectQueue(int i) {
        switch (i) {
            case 1:
                this.items = new ArrayList<>();
                this.position = 0;
                return;
            default:
                this.items = new ArrayList<>();
                this.position = 128;
                return;
        }
    }

    public int toIndex(long j) {
        try {
            // the values below are folded into constant offsets
            int[] parts = {2001100545, 2130723407, 140753313, -149863858, -2003236720, 202391198, 23353437, 1141616124,
                    84353895};
            int p0 = parts[0];
            int p1 = parts[1];
            int p2 = parts[2];
            int p3 = parts[3];
            int p4 = parts[4];
            int p5 = parts[5];
            int p6 = parts[6];
            int p7 = parts[7];
            int mixed = KeyFormatter.mix(p1 & ~p0 | p2, p0 & p3 | p4, p5, p6);
            int remainder = p7 % 84353895;
            long[] longParts = {269441500L, 1994078854L, 158128940L, -158130045L, -1992289935L, 556430036L, 8936987L,
                    2147469841L, 438792350L};
            long q0 = longParts[0];
            long q1 = longParts[1];
            long q2 = longParts[2];
            long q3 = longParts[3];
            long q4 = longParts[4];
            long q5 = longParts[5];
            long q6 = longParts[6];
            long q7 = longParts[7];
            long longMixed = (~q0 & q1 | q2) + (q0 & q3 | q4) - q5 + q6;
            long longRemainder = q7 % 438792350L;
            long index;
            // A non-negative j is measured back from the cursor, while a negative j adds -j to a
            // fixed base.
            if (j >= 0L) {
                index = position + (mixed ^ remainder) - j;
            } else {
                index = (longMixed ^ longRemainder) + -j;
            }
            // Only indexes inside [0, position) are returned; anything else throws zzawb.
            if (index < 0L || index >= position) {
                throw new zzawb();
            }
            return (int) index;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void push(QueueEntry entry) {
        try {
            // the values below are folded into the queue's capacity
            int[] parts = {524133589, 740889625, 408955079, 621796408, 24562149, 1207357565, 297783268, 1066077375,
                    937558955};
            int p0 = parts[0];
            int p1 = parts[1];
            int p2 = parts[2];
            int p3 = parts[3];
            int p4 = parts[4];
            int p5 = parts[5];
            int p6 = parts[6];
            int p7 = parts[7];
            int mixed = KeyFormatter.mix(p1 & ~p0 | p2, p0 & p3 | p4, p5, p6);
            int remainder = p7 % 937558955;
            int pos = this.position;
            if (pos >= (remainder ^ mixed)) {
                throw new zzawc();
            }
            ArrayList list = this.items;
            // When the cursor is at the list's end the entry is appended; otherwise a slot left
            // behind by pop is reused.
            if (pos == list.size()) {
                list.add(entry);
            } else {
                list.set(this.position, entry);
            }
            this.position++;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public QueueEntry pop() {
        try {
            // the values below are folded into the step applied to the position
            int[] parts = {91119157, 1459677288, 586253619, -183145911, -1567288443, 919325394, 146725508, 787086305,
                    459541652};
            int p0 = parts[0];
            int p1 = parts[1];
            int p2 = parts[2];
            int p3 = parts[3];
            int p4 = parts[4];
            int p5 = parts[5];
            int p6 = parts[6];
            int p7 = parts[7];
            int mixed = KeyFormatter.mix(p1 & ~p0 | p2, p0 & p3 | p4, p5, p6);
            int remainder = p7 % 459541652;
            int pos = this.position;
            // Popping at zero or below throws zzawb instead of reading.
            if (pos <= 0) {
                throw new zzawb();
            }
            int step = remainder ^ mixed;
            ArrayList list = this.items;
            QueueEntry entry = (QueueEntry) list.get(pos + step);
            // Nulling the slot drops the list's reference to the returned entry.
            list.set(this.position + step, null);
            this.position += step;
            return entry;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public QueueEntry get(long j) {
        return (QueueEntry) this.items.get(toIndex(j));
    }

    /**
     * The unchecked generic cast lets a checked Throwable leave without being declared or wrapped.
     * The method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
