/*
 * Checks that the package's manifest registers exactly one receiver for connectivity changes, and
 * that it is NetWorkReceiver. The receiver is then instantiated by that registered name and given
 * the broadcast twice. With Robolectric's default active network no toast appears; after the
 * shadow's active network info is set to null, the receiver toasts the no-network message.
 */
package com.jalmetor.dev.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;

import com.jalmetor.dev.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class NetWorkReceiverTest extends AppTestCase {

    @Test
    public void losingTheNetworkIsToldByTheRegisteredReceiver() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(app.getPackageName());
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(change, 0);
        assertEquals(1, receivers.size());
        assertEquals(NetWorkReceiver.class.getName(), receivers.get(0).activityInfo.name);

        // Creating the instance from the manifest's class name ties the receiver under test to the
        // registration checked just above.
        NetWorkReceiver receiver = (NetWorkReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance();
        receiver.onReceive(app, change);
        assertNull(ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        receiver.onReceive(app, change);
        assertEquals("网络不可用！", ShadowToast.getTextOfLatestToast());
    }
}
