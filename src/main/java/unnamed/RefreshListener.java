/*
 * On refresh, asks the owner's JS engine to refresh whenever the owner has one.
 */
package unnamed;

public final class RefreshListener implements RefreshCallback
{
	public final AdWebView owner;
	public final int index;
	
	public RefreshListener(AdWebView owner, int i)
	{
		index = i;
		this.owner = owner;
	}
	
	@Override
	public final void onRefresh()
	{
		// Every branch, including the default, runs the same code, so index does not change the
		// result.
		switch (index)
		{
			case 0:
				// The null check skips the refresh when the owner has no engine yet.
				if (owner.getJsEngine() != null)
				{
					owner.getJsEngine().refresh();
				}
			
			break;
			
			case 1:
				if (owner.getJsEngine() != null)
				{
					owner.getJsEngine().refresh();
				}
			
			break;
			
			case 2:
				if (owner.getJsEngine() != null)
				{
					owner.getJsEngine().refresh();
				}
			
			break;
			
			default:
				if (owner.getJsEngine() != null)
				{
					owner.getJsEngine().refresh();
				}
			
			break;
		}
		
	}
}
