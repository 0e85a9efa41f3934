/* Stand-in for the video engine's renderer factory (com.huawei.videoengine.ViERenderer), which can't be had: plain SurfaceViews, no video drawn. */
package com.huawei.videoengine;

import android.content.Context;
import android.view.SurfaceView;

public class ViERenderer {
    private static SurfaceView localRenderer;

    /**
     * The view the camera preview goes to; one at a time.
     */
    public static SurfaceView CreateLocalRenderer(Context context) {
        localRenderer = new SurfaceView(context);
        return localRenderer;
    }

    public static void FreeLocalRenderResource() {
        localRenderer = null;
    }

    /**
     * A view that frames are drawn to; useOpenGLES2 picks the GL path of the engine.
     */
    public static SurfaceView CreateRenderer(Context context, boolean useOpenGLES2) {
        return new SurfaceView(context);
    }

    public static void setSurfaceNull(SurfaceView view) {
    }
}
