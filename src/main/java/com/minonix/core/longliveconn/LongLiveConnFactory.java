package com.minonix.core.longliveconn;

import android.content.Context;

import com.minonix.core.longliveconn.entity.AuthInfo;
import com.minonix.core.longliveconn.entity.ClientConfig;

public class LongLiveConnFactory {
	
	private static ILongLiveConn longLiveConn = null;
	
	private static ClientConfig clientConfig = null;
	
	private static AuthInfo authInfo = null;
	
	private static Object lock = new Object();
	
	public static ILongLiveConn getLongLiveConn(Context context,
	        ClientConfig clientConfig, AuthInfo authInfo, 
	        ILongLiveConnCallback callImpl) {
		// All four arguments are required.
		if(context == null ||
		        clientConfig == null ||
		        authInfo == null ||
		        callImpl == null)
			throw new IllegalArgumentException();
		
		boolean isNew = false;
		
		synchronized (lock) {
		    // clientConfig and authInfo are always assigned together, so clientConfig is non-null
		    // whenever authInfo is.
		    if(LongLiveConnFactory.authInfo == null || 
		            !LongLiveConnFactory.clientConfig.equals(clientConfig) ||
		            !LongLiveConnFactory.authInfo.equals(authInfo)) {
		        LongLiveConnFactory.authInfo = authInfo;
		        LongLiveConnFactory.clientConfig = clientConfig;
		        isNew = true;
		    }
            
            // A new connection is built when the config or auth changed or the existing one has shut
            // down, and the previous one is shut down first. Otherwise the existing connection is
            // returned and callImpl is not used.
            if (isNew || longLiveConn == null || longLiveConn.hasShutdown()) {
                if (longLiveConn != null &&
                        !longLiveConn.hasShutdown())
                    longLiveConn.shutdown();
                longLiveConn = new LongLiveConnImpl(context, 
                        LongLiveConnFactory.clientConfig,
                        LongLiveConnFactory.authInfo,
                        callImpl);
            }
        }
		return longLiveConn;
	}
}
