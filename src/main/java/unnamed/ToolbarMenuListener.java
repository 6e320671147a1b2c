package unnamed;

import androidx.activity.OnBackPressedCallback;

/**
 * The back-press callback of a host screen: registered with its OnBackPressedDispatcher, it runs
 * the handling that ActivityTaskDispatcher.onBackPressed keeps for type. owner is the host
 * (an activity or the queue sheet) and must be of the class that type selects.
 */
public final class ToolbarMenuListener extends OnBackPressedCallback
{
    public final int type;
    public final Object owner;

    public ToolbarMenuListener(int type, Object owner)
    {
        super(true);
        this.type = type;
        this.owner = owner;
    }

    @Override
    public void handleOnBackPressed()
    {
        ActivityTaskDispatcher.onBackPressed(this);
    }
}
