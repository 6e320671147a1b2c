/*
 * On connect, stores the client, asks its service to warm up and opens a session whose callbacks
 * are forwarded back to this object. On disconnect, the client and session are cleared so later
 * readers see null.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.os.RemoteException;

import java.util.concurrent.atomic.AtomicBoolean;

public final class MediaControllerConnection extends ServiceConnectionBase
{
	public final AtomicBoolean connectRequested = new AtomicBoolean(false);
	public Context context;
	public ServiceClient token;
	public PermissionDialog controller;
	public SessionListener session;
	
	@Override
	public final void onConnected(final ServiceClient client)
	{
		token = client;
		
		try
		{
			// The service is assumed to be a TabsServiceBinder; a RemoteException from warmup is
			// ignored, so the session is still created.
			TabsServiceBinder service = (TabsServiceBinder) client.service;
			service.warmup();
		}
		catch (RemoteException e)
		{}
		final CallbackForwarder call = new CallbackForwarder(this);
		controller = client.newSession(call);
	}
	
	@Override
	public final void onServiceDisconnected(final ComponentName name)
	{
		token = null;
		controller = null;
	}
}
