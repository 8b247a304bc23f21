/*
 * A libGDX game whose only screen is a WorldRenderer, created and shown at startup.
 */
package com.melnonex.soullighterwallpaperfree;

import com.badlogic.gdx.Game;
import com.melnonex.soullighterwallpaperfree.render.WorldRenderer;

public class SoullighterWallpaper extends Game {
	private WorldRenderer renderer;
	
	@Override
	public void create () {
		renderer = new WorldRenderer();
		setScreen(this.renderer);
	}
}
