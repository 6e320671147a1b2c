/*
 * An immutable pair of a KeyRef and a boolean whose equality and hash both use the two fields, so
 * it can act as a hash key.
 */
package unnamed;

public final class KeyFlagPair {
    public final KeyRef key;
    public final boolean flag;

    public KeyFlagPair(KeyRef key, boolean flag) {
        this.key = key;
        this.flag = flag;
    }

    @Override
    public final boolean equals(Object object) {
        if (object instanceof KeyFlagPair) {
            KeyFlagPair that = (KeyFlagPair) object;
            return that.key.equals(key) && that.flag == flag;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Mixes the key's hash with the flag's hash, so equal pairs hash alike.
        return (key.hashCode() ^ 1000003) * 1000003 ^ ((Boolean) flag).hashCode();
    }
}
