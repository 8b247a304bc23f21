package com.melnonex.soullighterwallpaperfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.melnonex.soullighterwallpaperfree.logic.MainController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wallpaper's jobs, each through AndroidLauncher as WallpaperHost starts it. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	@After
	public void close() {
		WallpaperHost.close();
	}

	@Test
	public void startsSpawnsSoulsAndStoresItsDefaults() {
		WallpaperHost.show(1080, 1920);
		WallpaperHost.draw(400);
		MainController controller = WallpaperHost.controller();
		int souls = 0;
		for (int i = 0; i <= 2; i++) {
			souls += controller.souls_lists.get(i).size();
		}
		assertTrue(souls > 0);
		Preferences settings = Gdx.app.getPreferences("preferences");
		assertEquals(130, settings.getInteger("world_scale"));
		assertEquals(30, settings.getInteger("bgtimer"));
	}
}
