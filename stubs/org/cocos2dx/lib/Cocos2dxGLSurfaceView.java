/*
 * Stand-in for the cocos2d-x engine's Cocos2dxGLSurfaceView (org.cocos2dx.lib), which is not served.
 * There is no renderer here, so an event queued for the GL thread runs at once.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView
{
    public Cocos2dxGLSurfaceView(Context context)
    {
        super(context);
    }

    @Override
    public void queueEvent(Runnable r)
    {
        r.run();
    }
}
