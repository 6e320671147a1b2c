/*
 * Binder interface with four no-argument notifications plus onResult, which delivers a
 * CacheResult.
 */
package unnamed;

import android.os.IInterface;

public interface ICacheCallback extends IInterface {
    void onStart();
    void onStop();
    void onLoad();
    void onPause();
    void onResult(CacheResult result);
}
