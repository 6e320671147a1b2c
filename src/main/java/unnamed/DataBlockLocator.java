/*
 * Pairs a block header with its footer and gives a data offset of the header size plus four, e.g.
 * size 12 gives 16.
 */
package unnamed;

public final class DataBlockLocator {

    public final BlockHeader header;
    public final BlockFooter footer;

    public DataBlockLocator(BlockHeader header, BlockFooter footer) {
        this.header = header;
        this.footer = footer;
    }

    public final int getDataOffset() {
        return header.size + 4;
    }
}
