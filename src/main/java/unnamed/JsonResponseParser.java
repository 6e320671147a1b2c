/*
 * Turns a response's raw text and parsed JSON into LoadParams.
 */
package unnamed;

import org.json.JSONObject;

public interface JsonResponseParser
{
    public LoadParams parseJson(String text, JSONObject json);


}
