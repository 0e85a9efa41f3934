/*
 * Only getSubscriptionId is replaced: it reads the real SmsManager's private mSubId by reflection,
 * and the rest of ShadowSmsManager stays as it is.
 */
package start;

import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Lets SmsManager divide a message into parts as it does on Android. Robolectric's own shadow of it records what is
 * sent, but the default manager asks the phone's SMS service for its subscription, which Robolectric lacks, so
 * divideMessage throws "Sms is not supported". This one answers as Android does without that service: the manager's own
 * subscription, or else the default SMS subscription; Android's division then runs. Named in the @Config of the
 * classes that send SMS.
 */
@Implements(SmsManager.class)
public class RealSmsManager extends ShadowSmsManager {

    @RealObject
    private SmsManager real;

    @Implementation
    protected int getSubscriptionId() {
        // Integer.MAX_VALUE is SubscriptionManager's DEFAULT_SUBSCRIPTION_ID, which a manager from
        // getDefault() holds; such a manager gets the default SMS subscription, and any other
        // keeps its own id.
        int id = ReflectionHelpers.getField(real, "mSubId");
        return id != Integer.MAX_VALUE ? id : SubscriptionManager.getDefaultSmsSubscriptionId();
    }
}
