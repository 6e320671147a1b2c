/*
 * On release, attaches the host's state restarter and then refreshes the host through
 * ActivityUtils.
 */
package unnamed;

public final class ResetTask extends BaseTask
{
    public final ListHost host;

    public ResetTask( ListHost host )
    {
        this.host = host;
    }

    @Override
    public final void release()
    {
        ListHost listHost = this.host;
        ((StateRestarter)listHost.stateHolder.restarter).attach();
        ActivityUtils.refresh( listHost );
    }
}
