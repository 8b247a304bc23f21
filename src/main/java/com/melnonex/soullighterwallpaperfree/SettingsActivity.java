/*
 * Shows the wallpaper's settings screen, backed by a private shared-preferences store named
 * preferences and inflated from the preferences XML resource. It wires three check boxes to
 * onPreferenceChange and three plain entries to click handlers that open store listings through a
 * view intent. The check boxes are saved by the preference framework whenever their change is
 * accepted.
 */
package com.melnonex.soullighterwallpaperfree;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class SettingsActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener {
	private CheckBoxPreference iscomets, isdb, isstars;
	private Preference gameButton, rateButton, buyButton;
	
	@Override 
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Name and mode must be set before addPreferencesFromResource so the inflated entries read
		// and write that store rather than the default one.
		getPreferenceManager().setSharedPreferencesName("preferences");
		getPreferenceManager().setSharedPreferencesMode(MODE_PRIVATE);
		addPreferencesFromResource(R.xml.preferences);
		// findPreference returns null when a key is absent from the XML, so these keys must match
		// the resource exactly.
		isdb = (CheckBoxPreference) findPreference("isdb");
		isdb.setOnPreferenceChangeListener(this);
		iscomets = (CheckBoxPreference) findPreference("iscomets");
		iscomets.setOnPreferenceChangeListener(this);
		isstars = (CheckBoxPreference) findPreference("isstars");
		isstars.setOnPreferenceChangeListener(this);
		buyButton = findPreference("buyButton");
		// Each click handler opens a store page with ACTION_VIEW and returns true to mark the
		// click as handled.
		buyButton.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.melnonex.soullighterwallpaperfull"));
                startActivity(browserIntent);
            	return true;
            }
        });
		rateButton = findPreference("rateButton");
		rateButton.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.melnonex.soullighterwallpaperfree"));
                startActivity(browserIntent);
            	return true;
            }
        });
		gameButton = findPreference("gameButton");
		gameButton.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.picarusagency.TheSoulLighter"));
                startActivity(browserIntent);
            	return true;
            }
        });
		}

	@Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Accepts only changes to the three check boxes and returns false for anything else, which
		// makes the framework reject it; the new value is cast to Boolean, the type check boxes
		// supply.
		boolean res = false;
        if ( preference == isdb ){
        	this.isdb.setChecked((Boolean) newValue);
        	res = true;
        }
        else if ( preference == iscomets ){
        	this.iscomets.setChecked((Boolean) newValue);
        	res = true;
        }
        else if ( preference == this.isstars ){
        	this.isstars.setChecked((Boolean) newValue);
        	res = true;
        }
        return res;
	}
	
}
