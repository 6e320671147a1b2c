/*
 * Immutable value holding an installation token with its expiration and creation timestamps;
 * equality, hashing and text form all use all three fields.
 */
package unnamed;

public final class InstallationTokenResult{
    /**
     * Must be non-null, because equals, hashCode and toString call methods on it.
     */
    public final String token;
    public final long tokenExpirationTimestamp;
    public final long tokenCreationTimestamp;

    public InstallationTokenResult(String token, long tokenExpirationTimestamp, long tokenCreationTimestamp) {
        this.token = token;
        this.tokenExpirationTimestamp = tokenExpirationTimestamp;
        this.tokenCreationTimestamp = tokenCreationTimestamp;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else {
            if (o instanceof InstallationTokenResult) {
                InstallationTokenResult result = (InstallationTokenResult)o;
                InstallationTokenResult other = (InstallationTokenResult)o;
                // The tokens compare by content and the timestamps by exact value.
                if (this.token.equals(result.token) && this.tokenExpirationTimestamp == other.tokenExpirationTimestamp && this.tokenCreationTimestamp == other.tokenCreationTimestamp) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public final int hashCode() {
        int tokenHash = this.token.hashCode();
        long timestamp = this.tokenExpirationTimestamp;
        // Folds the long into an int by XORing its high and low 32 bits, e.g. 0x100000002 gives 1
        // ^ 2 = 3.
        int expirationHash = (int)(timestamp ^ timestamp >>> 32);
        timestamp = this.tokenCreationTimestamp;
        // Each step XORs in one field's hash and multiplies by 1000003, so the order token,
        // expiration, creation changes the result.
        return ((tokenHash ^ 1000003) * 1000003 ^ expirationHash) * 1000003 ^ (int)(timestamp ^ timestamp >>> 32);
    }

    @Override
    public final String toString() {
        int tokenLength = this.token.length();
        // Token length plus a fixed amount is only the starting capacity; the builder grows if the
        // text is longer.
        StringBuilder builder = new StringBuilder(tokenLength + 114);
        builder.append("InstallationTokenResult{token=");
        builder.append(this.token);
        builder.append(", tokenExpirationTimestamp=");
        builder.append(this.tokenExpirationTimestamp);
        builder.append(", tokenCreationTimestamp=");
        builder.append(this.tokenCreationTimestamp);
        builder.append("}");
        return builder.toString();
    }
}
