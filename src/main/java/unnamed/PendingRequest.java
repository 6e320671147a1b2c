/*
 * Bundles a session, a JSON object, a name and a listener into one value with final fields, each
 * set only in the constructor.
 */
package unnamed;

import org.json.JSONObject;

public final class PendingRequest {

    public final Session host;
    public final JSONObject json;
    public final String name;
    public final Metadata listener;

    public PendingRequest(Session host, JSONObject json, String name, Metadata listener) {
        super();
        this.host = host;
        this.json = json;
        this.name = name;
        this.listener = listener;
    }

}
