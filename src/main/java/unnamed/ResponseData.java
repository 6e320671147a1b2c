/*
 * Immutable pairing of a name with a JSONObject, stored as given.
 */
package unnamed;

import org.json.JSONObject;

public final class ResponseData {
    public final String name;
    public final JSONObject json;

    public ResponseData(String name, JSONObject json) {
        this.name = name;
        this.json = json;
    }
}
