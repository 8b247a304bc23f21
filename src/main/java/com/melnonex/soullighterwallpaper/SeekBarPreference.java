/*
 * Shows a dialog whose slider edits an int preference within an inclusive range read from XML
 * attributes, with 0 and 100 when absent. The bar runs from zero, so binding subtracts minValue
 * from the stored value and each read adds it back. Binding also fills the label and registers
 * this class as listener, and closing the dialog stores the value only when confirmed and accepted
 * by the change listener.
 */
package com.melnonex.soullighterwallpaper;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melnonex.soullighterwallpaperfree.R;

/**
 * Dialog with a slider that stores an int from minValue to maxValue under the preference's key.
 */
public class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
	private int minValue, maxValue;
	/**
	 * Set only in onBindDialogView, so onProgressChanged and onDialogClosed rely on the dialog
	 * having been bound first.
	 */
	private SeekBar seekBar;
	private TextView currentValue;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.com_melnonex_soullighterwallpaper_SeekBarPreference);
		minValue = values.getInt(R.styleable.com_melnonex_soullighterwallpaper_SeekBarPreference_minValue, 0);
		maxValue = values.getInt(R.styleable.com_melnonex_soullighterwallpaper_SeekBarPreference_maxValue, 100);
		values.recycle();
		setDialogLayoutResource(R.layout.dialog_slider);
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		// An XML default that is absent falls back to minValue.
		return a.getInt(index, minValue);
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		// Only a value that is not stored yet takes the default.
		if (!restorePersistedValue) {
			persistInt((Integer) defaultValue);
		}
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		((TextView) view.findViewById(R.id.min_value)).setText(String.valueOf(minValue));
		((TextView) view.findViewById(R.id.max_value)).setText(String.valueOf(maxValue));
		currentValue = view.findViewById(R.id.current_value);
		seekBar = view.findViewById(R.id.seek_bar);
		// The bar runs from 0, so its progress is the value less minValue.
		seekBar.setMax(maxValue - minValue);
		// With min 10, max 50 and 30 stored, the bar gets max 40 and progress 20; with nothing
		// stored it starts at 0, meaning minValue.
		seekBar.setProgress(getPersistedInt(minValue) - minValue);
		seekBar.setOnSeekBarChangeListener(this);
		// setProgress ran before the listener was attached, so this call fills the label with the
		// starting value.
		onProgressChanged(seekBar, seekBar.getProgress(), false);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		currentValue.setText(String.valueOf(progress + minValue));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		// Read even on cancel, but stored only when confirmed and the listener returns true;
		// otherwise the saved value stays as it was.
		int value = seekBar.getProgress() + minValue;
		if (positiveResult && callChangeListener(value)) {
			persistInt(value);
		}
	}
}
