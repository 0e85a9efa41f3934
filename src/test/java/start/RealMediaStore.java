package start;

import android.provider.MediaStore;

import org.robolectric.annotation.Implements;

/**
 * Lets MediaStore.Images.Media.getBitmap run as it does on Android: it reads the picture through the content
 * resolver (the device's picture store, stubs/device). Robolectric's own shadow of it hands back a blank bitmap of
 * its own, whatever the picture. Named in the @Config of the start.
 */
@Implements(MediaStore.Images.Media.class)
public class RealMediaStore {
}
