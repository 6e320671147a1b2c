/*
 * Callback that receives a result Bundle together with the request key it answers.
 */
package unnamed;

import android.os.Bundle;

public interface ResultCallback5 {
    void onResult(String requestKey, Bundle result);
}
