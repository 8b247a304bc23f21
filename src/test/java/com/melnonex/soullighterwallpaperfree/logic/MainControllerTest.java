/*
 * Tests the rules of MainController, Soul, Lighter and Comet on the controller of a running
 * wallpaper. It calls stepEvent by hand with FRAME or zero instead of drawing frames. show() draws
 * one frame so the controller exists at the stored scale, then seeds it with 5 so runs repeat.
 * Tests clear the lists and build souls and lighters themselves; a new Lighter claims its target
 * inside its constructor, before it is added to any list.
 */
package com.melnonex.soullighterwallpaperfree.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.melnonex.soullighterwallpaperfree.WallpaperHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Random;

/**
 * The rules under the wallpaper's jobs, on the MainController of a wallpaper started through
 * AndroidLauncher, stepped as WorldRenderer steps it at 60 frames a second.
 */
@RunWith(RobolectricTestRunner.class)
public class MainControllerTest {
	/**
	 * One step of a display running at 60 frames a second, 1/60 of a second.
	 */
	private static final float FRAME = 1 / 60f;
	private MainController controller;

	@Before
	public void show() {
		WallpaperHost.show(1080, 1920);
		WallpaperHost.draw(1);
		controller = WallpaperHost.controller();
		controller.randomizer = new Random(5);
	}

	@After
	public void close() {
		WallpaperHost.close();
	}

	/** Steps with comets on until one is reset, and returns it before its first flight step. */
	private Comet nextComet() {
		controller.settings.putBoolean("iscomets", true);
		controller.settings.flush();
		// The step cap turns a comet that never comes into a failure rather than a hang; count 0
		// marks a comet that has been reset but has not moved yet.
		for (int step = 0; step < 100000; step++) {
			controller.stepEvent(FRAME);
			for (Comet comet : controller.comets) {
				if (comet.active && comet.count == 0) {
					return comet;
				}
			}
		}
		throw new AssertionError("no comet came");
	}

	@Test
	public void cometFliesFromBeyondAnEdgeTrailingAFlarePerStepUntilPastAnEdge() {
		Comet comet = nextComet();
		// A fresh comet sits 50 pixels beyond one edge of the 1080 by 1920 world.
		assertTrue(comet.x == -50 || comet.x == 1080 + 50 || comet.y == -50 || comet.y == 1920 + 50);
		for (int step = 0; step < 10000 && comet.active; step++) {
			int effects = controller.effects.size();
			float x = comet.x;
			controller.stepEvent(FRAME);
			assertTrue(comet.x != x);
			boolean trailed = false;
			// Only effects added by this step are searched for one placed at the comet's new
			// position, so each step must leave a new flare.
			for (ParticleEffect effect : controller.effects.subList(effects, controller.effects.size())) {
				ParticleEmitter emitter = effect.getEmitters().first();
				trailed |= emitter.getX() == comet.x && emitter.getY() == comet.y;
			}
			assertTrue(trailed);
		}
		assertFalse(comet.active);
		// A comet is switched off only past a margin: below -80 on the low sides, or more than 100
		// beyond the high sides.
		assertTrue(comet.x < -80 || comet.x > 1080 + 100 || comet.y < -80 || comet.y > 1920 + 100);
	}

	@Test
	public void cometsEnterFromTheBottomEdgeToo() {
		boolean fromBelow = false;
		for (int spawn = 0; spawn < 100 && !fromBelow; spawn++) {
			Comet comet = nextComet();
			// In libGDX's y-up coordinates, -50 lies below the bottom edge. The comet found is
			// switched off so that the next call waits for a new one.
			fromBelow = comet.y == -50;
			comet.active = false;
		}
		assertTrue(fromBelow);
	}

	@Test
	public void soulGrowsToItsScaleThenPulsesAndGoesOnlyPastTheLeftEdge() {
		Soul soul = new Soul(500, 500, 2, controller);
		// stepEvent(0) grows the soul without advancing time, and alpha stays at 0.65 until growth
		// stops at half the world scale.
		for (int step = 0; step < 100 && soul.x_transform < soul.x_transform_max; step++) {
			soul.stepEvent(0);
			assertEquals(0.65f, soul.alpha, 0);
		}
		assertEquals(controller.world_scale / 2, soul.x_transform, 1e-6f);
		// Once the soul is grown, a nonzero step starts the pulse: alpha first drops below 0.65,
		// then rises and stops at exactly 0.7.
		soul.stepEvent(0.1f);
		assertTrue(soul.alpha < 0.65f);
		for (int step = 0; step < 20 && soul.alpha < 0.7f; step++) {
			soul.stepEvent(0.1f);
		}
		assertEquals(0.7f, soul.alpha, 0);
		// At x = -64 the soul is kept and at -64.5 it is marked for removal, so the left cutoff
		// lies between the two.
		soul.x = -64;
		soul.stepEvent(0);
		assertFalse(soul.ready_to_destroy);
		soul.x = -64.5f;
		soul.stepEvent(0);
		assertTrue(soul.ready_to_destroy);
	}

	@Test
	public void lighterClaimsTheNearestFreeSoulCollectsItAndDissolvesIntoAComet() {
		ArrayList<Soul> souls = controller.souls_lists.get(1);
		ArrayList<Lighter> lighters = controller.lights_lists.get(1);
		souls.clear();
		lighters.clear();
		// other is built first, claims owned and is never added to the list. lighter at 400 then
		// skips owned, 50 away, for free, 300 away, because owned already has a parent.
		Soul owned = new Soul(450, 900, 1, controller);
		souls.add(owned);
		Lighter other = new Lighter(450, 900, 1, controller);
		assertSame(owned, other.target);
		Soul free = new Soul(700, 900, 1, controller);
		souls.add(free);
		Lighter lighter = new Lighter(400, 900, 1, controller);
		lighters.add(lighter);
		assertSame(free, lighter.target);
		assertSame(lighter, free.parent);
		assertSame(other, owned.parent);

		// With a cap of 1, the first soul collected ends the hunt. The lighter then reaches
		// comet_stage 2 with its trail emptied, and later removes itself from its list.
		lighter.max_souls_collected = 1;
		for (int step = 0; step < 5000 && souls.contains(free); step++) {
			lighter.stepEvent(FRAME);
		}
		assertFalse(souls.contains(free));
		assertEquals(1, lighter.souls_collected);
		for (int step = 0; step < 5000 && lighter.comet_stage < 2; step++) {
			lighter.stepEvent(FRAME);
		}
		assertEquals(2, lighter.comet_stage);
		assertTrue(lighter.points.isEmpty());
		for (int step = 0; step < 5000 && lighters.contains(lighter); step++) {
			lighter.stepEvent(FRAME);
		}
		assertFalse(lighters.contains(lighter));
	}

	@Test
	public void newSoulsKeepTheirDistance() {
		// 100 rounds of 60 zero-length steps let spawning run many times. After each round, every
		// pair of souls across the three lists must be at least 64 times world_scale apart, which
		// is 83.2 pixels at a scale of 1.3.
		for (int round = 0; round < 100; round++) {
			for (int step = 0; step < 60; step++) {
				controller.stepEvent(0);
			}
			ArrayList<Soul> souls = new ArrayList<Soul>();
			for (ArrayList<Soul> arr : controller.souls_lists) {
				souls.addAll(arr);
			}
			for (int i = 0; i < souls.size(); i++) {
				for (int j = i + 1; j < souls.size(); j++) {
					Soul a = souls.get(i), b = souls.get(j);
					assertTrue(Math.hypot(a.x - b.x, a.y - b.y) >= 64 * controller.world_scale);
				}
			}
		}
	}

	@Test
	public void destroyingASoulOrALighterClearsTheirLink() {
		ArrayList<Soul> souls = controller.souls_lists.get(0);
		souls.clear();
		Soul soul = new Soul(300, 300, 0, controller);
		souls.add(soul);
		Lighter lighter = new Lighter(200, 300, 0, controller);
		controller.lights_lists.get(0).add(lighter);
		assertSame(soul, lighter.target);
		// destroySoul removes the soul and also clears the claiming lighter's target, and
		// destroyLighter clears its soul's parent in the same way.
		controller.destroySoul(soul);
		assertNull(lighter.target);
		assertFalse(souls.contains(soul));

		Soul next = new Soul(600, 300, 0, controller);
		souls.add(next);
		// findTarget can be called again by hand once the target is gone, and the new claim sets
		// the soul's parent.
		lighter.findTarget();
		assertSame(lighter, next.parent);
		controller.destroyLighter(lighter);
		assertNull(next.parent);
		assertFalse(controller.lights_lists.get(0).contains(lighter));
	}
}
