/*
 * getAdvertisingIdInfo first checks that the Play services package is installed, and
 * getPackageInfo throws if it is not. It then binds to the advertising id service and waits up to
 * ten seconds for the binder, which the connection callback puts on a one-slot queue. It sends one
 * raw Binder transaction on that interface and reads back the id as a string. Once the bind
 * succeeds, it is undone on every outcome.
 */
package com.nt.sdk.tyroo.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Asks Google Play services for the advertising id. It blocks, so it runs off the UI thread; where
 * Play services is missing or does not answer it throws, and the caller goes on without an id.
 */
public class AdvertisingIdClient {
    private static final String GMS = "com.google.android.gms";

    public static final class AdInfo {
        private final String id;

        AdInfo(String id) {
            this.id = id;
        }

        public String getId() {
            return this.id;
        }
    }

    public static AdInfo getAdvertisingIdInfo(Context context) throws Exception {
        context.getPackageManager().getPackageInfo(GMS, 0);
        // Capacity one: the first binder delivered is kept and any later offer is refused.
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<IBinder>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binders.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent(GMS + ".ads.identifier.service.START").setPackage(GMS);
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("advertising id service not available");
        }
        try {
            // onServiceConnected is delivered on the main thread, so a call made from the main
            // thread cannot receive the binder while it blocks here and waits out the full ten
            // seconds.
            IBinder binder = binders.poll(10, TimeUnit.SECONDS);
            if (binder == null) {
                throw new IOException("advertising id service did not answer");
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(GMS + ".ads.identifier.internal.IAdvertisingIdService");
                binder.transact(1, data, reply, 0);
                // Rethrows an exception that the service wrote into the reply before any id is
                // read.
                reply.readException();
                return new AdInfo(reply.readString());
            } finally {
                data.recycle();
                reply.recycle();
            }
        } finally {
            context.unbindService(connection);
        }
    }
}
