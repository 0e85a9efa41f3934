package start;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run as it does on Android. Robolectric's own shadow of it keeps the tabs in a list and adds their
 * indicators to the TabHost, not to its TabWidget, so an app that looks up its tab views finds none. Named in
 * the @Config of the classes that show a TabHost.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** The tab specs as on Android too (Robolectric's keeps their indicators to itself). */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
