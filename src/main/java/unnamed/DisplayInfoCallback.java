/*
 * Listens for telephony display info changes and reports a network type to its target: 10 when the
 * override network type is 3, 4 or 5, and 5 otherwise.
 */
package unnamed;

import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;

public final class DisplayInfoCallback extends TelephonyCallback
        implements TelephonyCallback.DisplayInfoListener {
    /**
     * Kind 0 means the target is a NetworkTypeObserver; any other kind means a NetworkTypeMonitor.
     */
    public final int                  kind;
    public final Object                        target;

    /**
     * A target that does not match its kind throws ClassCastException on the first callback, not
     * here.
     */
    public DisplayInfoCallback(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }


    @Override
    public final void onDisplayInfoChanged(TelephonyDisplayInfo telephonyDisplayInfo) {
        switch (kind) {
            case 0:
                int overrideType = telephonyDisplayInfo.getOverrideNetworkType();
                // Override types 3 to 5 are the 5G (NR) ones.
                boolean isHighResNetworkType =
                        (overrideType == 3
                                || overrideType == 4
                                || overrideType == 5);
                ((NetworkTypeObserver) target).updateNetworkType(
                        isHighResNetworkType
                                ? 10
                                : 5
                );
                break;
            default:
                // Uses the same mapping as case 0; for example, override type 4 sends 10 and type
                // 0 sends 5.
                overrideType = telephonyDisplayInfo.getOverrideNetworkType();
                isHighResNetworkType =
                        (overrideType == 3
                                || overrideType == 4
                                || overrideType == 5);
                ((NetworkTypeMonitor) target).updateNetworkType(
                        isHighResNetworkType
                                ? 10
                                : 5
                );
                break;
        }
    }
}
