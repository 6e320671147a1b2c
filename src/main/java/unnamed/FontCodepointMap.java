/*
 * Reads one entry of a binary table layout held in a ByteBuffer. getTableView goes from the root
 * table's field at slot 6 to a vector of offsets and places a per-thread view on the entry at
 * tableIndex. getCodepoint reads ints from the vector at that entry's slot 16, and toString adds
 * the slot-4 int in hex. Every read calls getTableView again because the view is shared by all
 * instances on a thread.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class FontCodepointMap {

    /**
     * One reusable view per thread; each getTableView call on that thread moves it, so a returned
     * view must be used before another call.
     */
    public static final ThreadLocal threadViews = new ThreadLocal();
    public volatile int cachedIndex;

    public FontCodepointMap(final BufferHolder builder, final int entryTableIdx) {
        this.cachedIndex = 0;
        this.table = builder;
        this.tableIndex = entryTableIdx;
    }

    // Positions the per-thread view on this entry's table inside the root list
    public final TableView getTableView() {
        ThreadLocal localViews = FontCodepointMap.threadViews;
        TableView view = (TableView) localViews.get();
        if (view == null) {
            view = new TableView();
            localViews.set(view);
        }
        RootTable root = (RootTable) this.table.root;
        // When the root lacks slot 6, the view is returned unmoved, wherever it last pointed.
        int vOff = root.offsetOf(6);
        if (vOff != 0) {
            int vStart = vOff + root.pos;
            int listStart = ((ByteBuffer)root.buffer).getInt(vStart);
            // The field holds a relative offset to the vector, and the vector's length int comes
            // first, hence the extra 4 bytes.
            int listPos = vStart + listStart + 4;
            int entryPos = this.tableIndex * 4 + listPos;
            int entryOff = ((ByteBuffer)root.buffer).getInt(entryPos);
            // Each element is an offset relative to its own position; for example, tableIndex 2
            // reads the int 8 bytes past element 0 and adds it there.
            int tPos = entryPos + entryOff;
            view.buffer = (ByteBuffer)root.buffer;
            if (view.buffer != null) {
                view.pos = tPos;
                // The table's first int is a signed distance back to its vtable, and the first
                // short of the vtable is its size.
                int vTablePos = tPos - ((ByteBuffer)view.buffer).getInt(tPos);
                view.vtable = vTablePos;
                view.vtableSize = ((ByteBuffer)view.buffer).getShort(vTablePos);
            } else {
                view.pos = 0;
                view.vtable = 0;
                view.vtableSize = 0;
            }
            return view;
        }
        return view;
    }

    public final int getCodepoint(int idx) {
        TableView view = this.getTableView();
        int vOff = view.offsetOf(16);
        if (vOff != 0) {
            int vStart = vOff + view.pos;
            int sOff = ((ByteBuffer)view.buffer).getInt(vStart);
            int sStart = vStart + sOff + 4;
            // Nothing checks idx, so callers must keep it below the vector length read in
            // toString.
            int eOff = sStart + idx * 4;
            return ((ByteBuffer)view.buffer).getInt(eOff);
        }
        return 0;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());

        sb.append(", id:");
        TableView idView = this.getTableView();
        int idOff = idView.offsetOf(4);
        int idVal = 0;
        if (idOff != 0) {
            int idStart = idOff + idView.pos;
            idVal = ((ByteBuffer)idView.buffer).getInt(idStart);
        }

        sb.append(Integer.toHexString(idVal));

        sb.append(", codepoints:");
        TableView cpView = this.getTableView();
        int vectorLen = 0;
        int cpOffset = cpView.offsetOf(16);
        if (cpOffset != 0) {
            int sOff = cpOffset + cpView.pos;
            int sPos = sOff + ((ByteBuffer)cpView.buffer).getInt(sOff);
            // The vector's first int is its element count.
            vectorLen = ((ByteBuffer)cpView.buffer).getInt(sPos);
        }

        for (int i = 0; i < vectorLen; i++) {
            sb.append(Integer.toHexString(getCodepoint(i)));
            sb.append(" ");
        }

        return sb.toString();
    }


    public final BufferHolder table;

    public final int tableIndex;
}
