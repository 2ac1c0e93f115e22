/*
 * Keeps a mileage SeekBar, a value label, a car image and a mileage EditText in step.
 * seekbar_Progress installs two listeners. Moving the bar updates the label, slides the car and,
 * for user drags only, rewrites the text. Typing sets the bar's progress, which then updates the
 * label and the car.
 */
package com.valvoto.Pogue.Video_Create_Customer;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Joins the mileage bar, its label, the car image that rides along it and the typed mileage.
 */
public class Mileage_Seekbar {

    public Mileage_Seekbar(Activity activity) {
    }

    public void seekbar_Progress(final SeekBar seekBar, final TextView tvValue, final ImageView imgCar, final EditText etMileage, final boolean isTyping) {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                tvValue.setText(String.valueOf(progress));
                // A move that came from typing leaves the typed text as it is.
                if (fromUser) {
                    // A progress set by typing arrives with fromUser false, so the text is not
                    // written back and the watcher below is not set off again.
                    etMileage.setText(String.valueOf(progress));
                }
                // Travel is the bar's inner width minus the car's width, so the car stays inside
                // the bar at max. For example, width 500, paddings 20 each and a car of 60 give
                // 400, so progress 25 of max 100 moves the car 100 px.
                int track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight() - imgCar.getWidth();
                imgCar.setTranslationX(track * progress / (float) bar.getMax());
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        etMileage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field leaves the bar where it was.
                if (s.length() > 0) {
                    seekBar.setProgress(Integer.parseInt(s.toString()));
                }
            }
        });
    }
}
