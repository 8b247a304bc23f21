/*
 * Runs the whole wallpaper through WallpaperHost and inspects the libGDX screen and its
 * MainController, reading and replacing the screen's private fields by reflection. In each test,
 * drawing frames steps the controller and renders. Tests change behaviour by writing the
 * controller's settings and flushing them before the next frame, and close() tears the engine and
 * service down after each test.
 */
package com.melnonex.soullighterwallpaperfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.melnonex.soullighterwallpaperfree.logic.Lighter;
import com.melnonex.soullighterwallpaperfree.logic.MainController;
import com.melnonex.soullighterwallpaperfree.logic.Soul;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/** The wallpaper's jobs, each through AndroidLauncher as WallpaperHost starts it. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	private MainController controller;
	private Screen renderer;

	@Before
	public void show() {
		WallpaperHost.show(1080, 1920);
		// The first frame rebuilds the controller at the stored scale; it then runs on a fixed seed.
		WallpaperHost.draw(1);
		controller = WallpaperHost.controller();
		// Seed 3 makes the controller's random spawns and choices repeat from run to run.
		controller.randomizer = new Random(3);
		// The current screen is the object whose private fields field, getField and setField reach
		// below.
		renderer = ((Game) Gdx.app.getApplicationListener()).getScreen();
	}

	@After
	public void close() {
		WallpaperHost.close();
	}

	private int field(String name) {
		// Reads a private int field of the screen by name; a name that does not exist fails the
		// test at run time.
		return ReflectionHelpers.<Integer>getField(renderer, name);
	}

	@Test
	public void startsSpawnsSoulsAndStoresItsDefaults() {
		// 400 frames of 16 ms each give spawning time to happen. The asserts then read back the
		// defaults stored in the libGDX preferences named "preferences".
		WallpaperHost.draw(400);
		int souls = 0;
		for (int i = 0; i <= 2; i++) {
			souls += controller.souls_lists.get(i).size();
		}
		assertTrue(souls > 0);
		Preferences settings = Gdx.app.getPreferences("preferences");
		// In WallpaperTest, 130 is the stored world_scale; a stored 75 gives a scale of 0.75, so
		// this default stands for 1.3.
		assertEquals(130, settings.getInteger("world_scale"));
		assertEquals(30, settings.getInteger("bgtimer"));
	}

	@Test
	public void eachSoulAndWispPointIsDrawnOnceAFrame() {
		controller.souls_lists.get(1).add(new Soul(500, 900, 1, controller));
		controller.lights_lists.get(1).add(new Lighter(200, 900, 1, controller));
		final Map<Texture, Integer> draws = new HashMap<Texture, Integer>();
		// A counting subclass replaces the screen's batch. It tallies each five-argument texture
		// draw by texture and still draws.
		ReflectionHelpers.setField(renderer, "batch", new SpriteBatch() {
			@Override
			public void draw(Texture texture, float x, float y, float width, float height) {
				Integer count = draws.get(texture);
				draws.put(texture, count == null ? 1 : count + 1);
				super.draw(texture, x, y, width, height);
			}
		});
		// After one frame, soul texture draws must equal the souls alive and lighter texture draws
		// must equal the sum of trail lengths, so each soul and each trail point is drawn exactly
		// once.
		WallpaperHost.draw(1);
		int souls = 0;
		int points = 0;
		for (int i = 0; i <= 2; i++) {
			souls += controller.souls_lists.get(i).size();
			for (Lighter lighter : controller.lights_lists.get(i)) {
				points += lighter.length;
			}
		}
		assertEquals(souls, (int) draws.get(ReflectionHelpers.<Texture>getField(renderer, "soul_texture")));
		assertEquals(points, (int) draws.get(ReflectionHelpers.<Texture>getField(renderer, "lighter_texture")));
	}

	@Test
	public void starsFlashFlaresThatAreDroppedOnceComplete() {
		// Stars are switched on in the controller's settings and flushed, so the next frames read
		// the new value.
		controller.settings.putBoolean("isstars", true);
		controller.settings.flush();
		int flares = 0;
		// Flares are counted on every frame, so one flare that lives for several frames counts
		// several times; the test asks only for more than zero.
		for (int frame = 0; frame < 120; frame++) {
			WallpaperHost.draw(1);
			for (ParticleEffect effect : controller.effects) {
				if (effect.getEmitters().first().getName().equals("flare")) {
					flares++;
				}
			}
		}
		assertTrue(flares > 0);
		// With stars off, 60 more frames must let every effect complete and be dropped, leaving
		// the list empty.
		controller.settings.putBoolean("isstars", false);
		controller.settings.flush();
		WallpaperHost.draw(60);
		assertEquals(0, controller.effects.size());
	}

	@Test
	public void randomBackgroundChangesAfterBgtimerAndFadesInFromZero() {
		controller.settings.putBoolean("isdb", true);
		// With bgtimer 5, the 151 frames after setup keep the first image fully shown. The next
		// frame swaps it, moving the old index to prev_bg_index and restarting bg_alpha at 0 for
		// the fade.
		controller.settings.putInteger("bgtimer", 5);
		controller.settings.flush();
		int first = field("current_bg_index");
		WallpaperHost.draw(151);
		assertEquals(first, field("current_bg_index"));
		assertEquals(1f, ReflectionHelpers.<Float>getField(renderer, "bg_alpha"), 0);
		WallpaperHost.draw(1);
		assertNotEquals(first, field("current_bg_index"));
		assertEquals(first, field("prev_bg_index"));
		assertEquals(0f, ReflectionHelpers.<Float>getField(renderer, "bg_alpha"), 0);
	}

	@Test
	public void randomBackgroundsReachTheEighthImage() {
		controller.settings.putBoolean("isdb", true);
		controller.settings.flush();
		Set<Integer> shown = new HashSet<Integer>();
		for (int pick = 0; pick < 200; pick++) {
			// findNewBGIndex is called directly 200 times, with no frames, so only the choice of
			// index is tested; eight distinct indices must come up, 7 among them.
			ReflectionHelpers.callInstanceMethod(renderer, "findNewBGIndex");
			shown.add(field("current_bg_index"));
		}
		assertEquals(8, shown.size());
		assertTrue(shown.contains(7));
	}

	@Test
	public void newScaleRebuildsTheControllerAndNewSurfaceSizeReachesIt() {
		// A changed world_scale makes the next frame build a new controller, and 75 becomes 0.75,
		// so the setting is a percentage.
		controller.settings.putInteger("world_scale", 75);
		controller.settings.flush();
		WallpaperHost.draw(1);
		MainController rebuilt = WallpaperHost.controller();
		assertNotSame(controller, rebuilt);
		assertEquals(0.75f, rebuilt.world_scale, 0);
		// A new surface size reaches the rebuilt controller as its world width and height in
		// pixels.
		WallpaperHost.resize(720, 1280);
		assertEquals(720, rebuilt.world_width);
		assertEquals(1280, rebuilt.world_height);
	}
}
