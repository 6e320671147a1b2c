/*
 * Relays media controller events: when EVENT_FLAG reads true and the owner still has a session, an
 * EventTask with the event code, type 9 and the owner is passed to z2.a.execute.
 */
package unnamed;

import android.os.Bundle;

public final class MediaControllerCallback extends TabsCallback
{
    public final MediaControllerConnection owner;
    
    public MediaControllerCallback(final MediaControllerConnection owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onEvent(final int n, final Bundle bundle) {
        this.owner.getClass();
        final FlagKey eventFlag = Flags.EVENT_FLAG;
        final Services services = Services.INSTANCE;
        if (((Boolean)services.flags.read(eventFlag)) && this.owner.session != null) {
            com.google.android.gms.internal.ads.z2.a.execute(new EventTask(n, 9, this.owner));
        }
    }
}
