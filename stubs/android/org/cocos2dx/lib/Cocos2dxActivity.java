// Stand-in for the Cocos2d-x engine activity (org.cocos2dx.lib): only what this app calls.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {
    private Cocos2dxGLSurfaceView mGLSurfaceView;

    /**
     * View is never laid out, unlike Cocos2d-x.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGLSurfaceView = onCreateView();
    }

    public abstract Cocos2dxGLSurfaceView onCreateView();
}
