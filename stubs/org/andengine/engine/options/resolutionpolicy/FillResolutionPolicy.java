// Stand-in for AndEngine (GLES2): draws nothing, runs the game logic.
package org.andengine.engine.options.resolutionpolicy;

/** Stretches the camera over the whole view; RenderSurfaceView maps touches that way. */
public class FillResolutionPolicy {
}
