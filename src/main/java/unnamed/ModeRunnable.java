/*
 * Each run calls target.execute() once. The stored mode selects a branch, but mode 0 and every
 * other value reach that same call.
 */
package unnamed;

public final class ModeRunnable implements Runnable
{
    public final FlagFactory target;
    public final int mode;

    public ModeRunnable(FlagFactory target, int mode)
    {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void run()
    {
        switch (mode)
        {
            case (0):
            {
                target.execute();
                return;
            }
            default:
            {
                target.execute();
                return;
            }
        }
    }
}
