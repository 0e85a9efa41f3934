package start;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets ViewAnimator (ViewFlipper) run as it does on Android. Robolectric's own shadow of it keeps the shown child's
 * index to itself and, unlike Android, does not wrap it round, so a child added at index 0 to an empty flipper is
 * hidden. Named in the @Config of the classes that show a ViewFlipper.
 */
@Implements(ViewAnimator.class)
public class RealViewAnimator extends ShadowViewGroup {
}
