// Stand-in for the Play licensing library's ServerManagedPolicy; the stand-in server decides alone.
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy implements Policy {
	public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {}
}
