/*
 * A holder that fixes a config source, its JSON and a session in three final fields, plus one
 * shared Stash instance.
 */
package unnamed;

import org.json.JSONObject;

public final class ConfigResult {

  public static final Stash SHARED_POOL = new Stash(21);


  public final ConfigSource config;

  public final JSONObject json;

  public final Session sourceInfo;

  public ConfigResult(ConfigSource config, JSONObject json, Session sourceInfo) {
    this.config = config;
    this.json = json;
    this.sourceInfo = sourceInfo;
  }
}
