/*
 * A ServiceConnection that unbinds from its Context as soon as the service connects, so a bind
 * made with it lasts only briefly.
 */
package com.dratetia.tools.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

public class AutoDisconnectServiceConnection implements ServiceConnection
{
	private Context context;


	public AutoDisconnectServiceConnection(Context _context)
	{
		this.context = _context;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service)
	{
		// 연결된 후 오래 지속하지 않기 위해 여기서 바로 접속을 끊는다.
		try
		{
			context.unbindService(this);
		}
		catch(Exception e)
		{
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name)
	{
	}
}
