/* Stand-in for the video engine's renderer factory (org.webrtc.videoengine.ViERenderer), which can't be had: plain SurfaceViews, no video drawn. */
package org.webrtc.videoengine;

import android.content.Context;
import android.view.SurfaceView;

public class ViERenderer {
    /**
     * The view the camera preview goes to.
     */
    public static SurfaceView CreateLocalRenderer(Context context) {
        return new SurfaceView(context);
    }

    /**
     * A view that frames are drawn to; useOpenGLES2 picks the GL path of the engine.
     */
    public static SurfaceView CreateRenderer(Context context, boolean useOpenGLES2) {
        return new SurfaceView(context);
    }

}
