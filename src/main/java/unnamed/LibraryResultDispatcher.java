/*
 * Stores the details of one load error at construction and forwards them when run is called. The
 * listener is fetched from owner only inside run, so run uses whatever owner.listener.target holds
 * at that time.
 */
package unnamed;

import android.util.Pair;

import java.io.IOException;

/** Passes a load error event on to the listener held by the owner. */
public final class LibraryResultDispatcher implements Runnable {

  public final LoadOwner owner;
  public final Pair pair;
  public final DataSpec dataSpec;
  public final MediaSourceInfo mediaSource;
  public final IOException error;
  public final boolean flag;

  public LibraryResultDispatcher(
      LoadOwner owner,
      Pair pair,
      DataSpec dataSpec,
      MediaSourceInfo mediaSource,
      IOException error,
      boolean flag) {
    this.owner = owner;
    this.pair = pair;
    this.dataSpec = dataSpec;
    this.mediaSource = mediaSource;
    this.error = error;
    this.flag = flag;
  }

  /**
   * pair must hold an Integer and a LoadEventParams, or these casts throw ClassCastException.
   */
  @Override
  public final void run() {
    ((LoadEventListener) owner.listener.target).onLoadError(
        (Integer) pair.first,
        (LoadEventParams) pair.second,
        dataSpec,
        mediaSource,
        error,
        flag);
  }
}
