/*
 * Pairs a JSON object with its Session metadata; both references are fixed in the constructor.
 */
package unnamed;

import org.json.JSONObject;

public final class SessionPayload
{
    public final Session metadata;
    public final JSONObject json;
    
    public SessionPayload(final JSONObject json, final Session metadata) {
        this.metadata = metadata;
        this.json = json;
    }
}
