package com.jalberix.internal.oauth_android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service to handle Account authentication. It instantiates the authenticator
 * and returns its IBinder.
 */

public class WialonAuthenticatorService extends Service {

    /**
     * Every bind creates a new authenticator and returns its binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        WialonAuthenticator authenticator = new WialonAuthenticator(this);
        return authenticator.getIBinder();
    }
}
