/*
 * Stand-in for the Cocos2d-x engine's activity. The engine, its GL renderer and the game's native
 * code are not here: runOnGLThread keeps each event in a queue, as the GL thread would receive it,
 * where a test can read it.
 */
package org.cocos2dx.lib;

import android.app.Activity;

import java.util.concurrent.ConcurrentLinkedQueue;

public class Cocos2dxActivity extends Activity {

	public final ConcurrentLinkedQueue<Runnable> glEvents = new ConcurrentLinkedQueue<Runnable>();

	public void runOnGLThread(Runnable event) {
		glEvents.add(event);
	}
}
