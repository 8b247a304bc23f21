/*
 * Runs the wallpaper as an Android live wallpaper service, starting the libGDX application with a
 * default configuration and the wallpaper game when the service creates it.
 */
package com.melnonex.soullighterwallpaperfree;

import android.content.SharedPreferences;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

public class AndroidLauncher extends AndroidLiveWallpaperService {
	public SharedPreferences sp;

	@Override
	public void onCreateApplication() {
		super.onCreateApplication();
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		initialize(new SoullighterWallpaper(), config);
	}
}
