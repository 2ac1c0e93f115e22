package com.valvoto.Pogue.Login_Stuffs;

import android.app.Activity;
import android.media.MediaPlayer;

public class Music_Clicked {
    private final Activity activity;

    public Music_Clicked(Activity activity) {
        this.activity = activity;
    }

    /**
     * Plays the raw sound once and releases the player when it has finished.
     */
    public void playSound(int raw) {
        MediaPlayer mediaPlayer = MediaPlayer.create(activity, raw);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mediaPlayer.start();
    }
}
