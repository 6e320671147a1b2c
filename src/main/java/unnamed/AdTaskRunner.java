/*
 * Runs an ad request with a config and task state, either for effect alone or returning an Object
 * result.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzeph;
import com.google.android.gms.internal.ads.zzflf;

public interface AdTaskRunner
{
    void execute(RequestConfig config, com.google.android.gms.internal.ads.d4 request, TaskState state) throws zzflf;
    
    Object executeForResult(RequestConfig config, com.google.android.gms.internal.ads.d4 request, TaskState state) throws zzeph, zzflf;
}
