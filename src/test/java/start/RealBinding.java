/*
 * Stands in for ContextImpl.bindService: the intent is resolved through the package manager to a
 * service component, and the connection's onServiceConnected is posted to the main looper with the
 * binder that AppStart.bind returns for that component and intent.
 */
package start;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Binds the app's own services as Android does. Robolectric's own shadow of ContextImpl only records a bindService
 * and hands the connection a null binder, so a Messenger on it fails. This one resolves the service, and on the main
 * thread has the start create it (or take the one running, see AppStart.bind) and hands the binder that its onBind
 * gave for the intent to the connection. Named in the @Config of the start.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class RealBinding extends ShadowContextImpl {

    /**
     * The flags argument is not read here.
     */
    @Implementation
    @Override
    protected boolean bindService(Intent service, ServiceConnection connection, int flags) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(service, 0);
        // An intent that no service answers gives false, as on Android, and the connection is
        // never called.
        if (info == null) {
            return false;
        }
        ComponentName name = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
        // The callback goes through the main looper's queue, the thread Android delivers
        // onServiceConnected on, rather than being called inside bindService.
        new Handler(Looper.getMainLooper()).post(() -> connection.onServiceConnected(name, AppStart.bind(name, service)));
        return true;
    }
}
