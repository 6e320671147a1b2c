/*
 * Keeps a byte of style flags for a FileEntry as an initial copy and a current copy. Bit 0x40 of
 * current follows whether the entry's path is in the SelectionStore. The two-argument constructors
 * recompute that bit at once; the one-argument constructor starts at zero without checking the
 * selection.
 */
package unnamed;

public final class StyleFlags extends FlagState {
    public final FileEntry parent;

    public StyleFlags(FileEntry entry) {
        this.parent = entry;
        byte flags = (byte) 0;
        this.initial = flags;
        this.current = flags;
    }

    // bit 0x40 marks a selected entry; the top bit is always cleared
    public final void refreshSelectedFlag() {
        String file = this.parent.path;
        if (SelectionStore.getInstance().selectedPaths.contains(file)) {
            byte flags = (byte) (this.current | (byte) 64);
            this.current = flags;
            this.current = (byte) (flags & 0x7f);
            return;
        }
        // -65 is every bit except 0x40, so only the selected bit is cleared.
        byte flags = (byte) (this.current & (-65));
        this.current = flags;
        this.current = (byte) (flags & 0x7f);
    }

    public StyleFlags(FileEntry entry, FileAttributes attributes) {
        this.parent = entry;
        byte flags = (byte) 0;
        byte source = attributes.flags;
        // Source bit 32 becomes 0x40 and source bit 64 becomes 0x80. For example, source 0x60
        // gives 0xC0, and refreshSelectedFlag then clears the top bit and resets 0x40 from the
        // selection.
        if ((source & 32) != 0) {
            flags = (byte) 64;
        }
        if ((source & 64) != 0) {
            flags = (byte) (flags | (-128));
        }
        this.initial = flags;
        this.current = flags;
        // Only current is adjusted; initial keeps the flags as built, including a set top bit.
        refreshSelectedFlag();
    }

    public StyleFlags(FileEntry entry, byte flags) {
        this.parent = entry;
        this.initial = flags;
        this.current = flags;
        refreshSelectedFlag();
    }
}
