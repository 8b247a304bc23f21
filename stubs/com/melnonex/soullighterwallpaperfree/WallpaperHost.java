package com.melnonex.soullighterwallpaperfree;

import android.graphics.PixelFormat;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.melnonex.soullighterwallpaperfree.logic.MainController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.TreeMap;

/**
 * The start: does the Android system's part for the wallpaper and no more. It creates the
 * AndroidLauncher service, makes its engine, gives it a surface, shows it and asks for frames, or
 * opens SettingsActivity as the wallpaper picker does.
 * Run with mvn -q test -Dtest='WallpaperHost#wallpaper' [-Dwidth=1080 -Dheight=1920 -Dframes=600],
 * or mvn -q test -Dtest='WallpaperHost#settings'.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperHost {
	private static ServiceController<AndroidLauncher> service;
	private static WallpaperService.Engine engine;

	/** Starts the service and shows its engine on a width×height surface, as the system does. */
	public static void show(int width, int height) {
		service = Robolectric.buildService(AndroidLauncher.class).create();
		engine = service.get().onCreateEngine();
		SurfaceHolder holder = engine.getSurfaceHolder();
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
		setVisible(true);
	}

	/** Asks the wallpaper for that many frames, one every 16 ms, as the display's vsync does. */
	public static void draw(int frames) {
		for (int i = 0; i < frames; i++) {
			Gdx.graphics.requestRendering();
			try {
				Thread.sleep(16);
			}
			catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Gives the shown engine a surface of another size, as a turn of the screen does. */
	public static void resize(int width, int height) {
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, width, height);
	}

	/** Hides the wallpaper, takes its surface away and destroys the engine and the service. */
	public static void close() {
		setVisible(false);
		engine.onSurfaceDestroyed(engine.getSurfaceHolder());
		engine.onDestroy();
		service.destroy();
	}

	/** The MainController that the running WorldRenderer drives. */
	public static MainController controller() {
		return ReflectionHelpers.getField(((Game) Gdx.app.getApplicationListener()).getScreen(), "controller");
	}

	private static void setVisible(boolean visible) {
		// The system marks the engine visible before it reports the change.
		ReflectionHelpers.setField(WallpaperService.Engine.class, engine, "mReportedVisible", visible);
		engine.onVisibilityChanged(visible);
	}

	@Test
	public void wallpaper() {
		ShadowLog.stream = System.out;
		show(Integer.getInteger("width", 1080), Integer.getInteger("height", 1920));
		draw(Integer.getInteger("frames", 600));
		MainController controller = controller();
		int souls = 0, lighters = 0;
		for (int i = 0; i <= 2; i++) {
			souls += controller.souls_lists.get(i).size();
			lighters += controller.lights_lists.get(i).size();
		}
		System.out.println("frames drawn: " + (Gdx.graphics.getFrameId() + 1) + ", at " + Gdx.graphics.getFramesPerSecond() + " per second");
		System.out.println("souls: " + souls + ", lighters: " + lighters + ", effects: " + controller.effects.size());
		System.out.println("preferences: " + new TreeMap<>(Gdx.app.getPreferences("preferences").get()));
		close();
	}

	@Test
	public void settings() {
		ShadowLog.stream = System.out;
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		System.out.println(activity.getTitle());
		print(activity.getPreferenceScreen(), "");
	}

	/** Prints each preference with its title, summary, and its tick or stored value. */
	private static void print(PreferenceGroup group, String indent) {
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			Preference preference = group.getPreference(i);
			StringBuilder line = new StringBuilder(indent).append(preference.getTitle());
			if (preference.getSummary() != null) {
				line.append(": ").append(preference.getSummary());
			}
			if (preference instanceof CheckBoxPreference) {
				line.append(((CheckBoxPreference) preference).isChecked() ? " [x]" : " [ ]");
			}
			else if (preference.getKey() != null && preference.getSharedPreferences().contains(preference.getKey())) {
				line.append(" = ").append(preference.getSharedPreferences().getAll().get(preference.getKey()));
			}
			System.out.println(line);
			if (preference instanceof PreferenceGroup) {
				print((PreferenceGroup) preference, indent + "  ");
			}
		}
	}
}
