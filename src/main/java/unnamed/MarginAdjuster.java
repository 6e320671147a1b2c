/*
 * Uses one target object in two ways. It is either a CallbackEntry whose owner's token is sent
 * along with a width and both base insets, or margin layout params whose side margins are set from
 * window insets.
 */
package unnamed;

import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;

public final class MarginAdjuster implements CallbackNotifier, InsetsListener
{
    public final Object target;
    public final int leftInset;
    public final int rightInset;

    public MarginAdjuster(int leftInset, int rightInset, Object target)
    {
        this.target = target;
        this.leftInset = leftInset;
        this.rightInset = rightInset;
    }


    @Override
    public void notifyCallback(SessionCallback callback, int width) throws RemoteException
    {
        callback.dispatch(((CallbackOwner) ((CallbackEntry) target).owner).token, width, leftInset, rightInset);
    }


    @Override
    public WindowInsetsData onApplyWindowInsets(View v, WindowInsetsData insets)
    {
        ViewGroup.MarginLayoutParams mlpOldParams = (ViewGroup.MarginLayoutParams) target;
        InsetValues systemWindowInsets = insets.impl.getInsets(647);
        // Each margin is the base plus the system inset; for example, a base of 16 plus an inset
        // of 24 gives a left margin of 40.
        mlpOldParams.leftMargin = leftInset + systemWindowInsets.left;
        mlpOldParams.rightMargin = rightInset + systemWindowInsets.right;
        return insets; // Returned unmodified
    }
}
