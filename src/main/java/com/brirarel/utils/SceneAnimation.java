/*
 * The constructor shows frame 0 and schedules Frame(1). Each Frame then shows its index modulo the
 * frame count and posts the next one, so the loop keeps no state of its own except iniciada. With
 * no frames nothing is posted, which avoids a modulo by zero.
 */
package com.brirarel.utils;

import android.os.Handler;
import android.widget.ImageView;

/**
 * Loops the frames on the view: one every duration ms, then a pause of breakDelay ms.
 * Stops by itself once the view is detached.
 */
public class SceneAnimation {

    private final ImageView view;
    private final int[] frames;
    private final int duration;
    private final int breakDelay;
    private final Handler handler = new Handler();
    private boolean iniciada;

    public SceneAnimation(ImageView view, int[] frames, int duration, int breakDelay) {
        this.view = view;
        this.frames = frames;
        this.duration = duration;
        this.breakDelay = breakDelay;
        if (frames.length > 0) {
            view.setImageResource(frames[0]);
            handler.postDelayed(new Frame(1), duration);
        }
    }

    private class Frame implements Runnable {
        private final int index;

        Frame(int index) {
            this.index = index;
        }

        @Override
        public void run() {
            // A view not yet attached keeps animating. Only after it has been attached once does a
            // missing window token end the chain, so an animation built before attach is not cut
            // short.
            boolean adjunta = view.getWindowToken() != null;
            if (adjunta) {
                iniciada = true;
            } else if (iniciada) {
                return;
            }
            int i = index % frames.length;
            view.setImageResource(frames[i]);
            // With 3 frames, duration 100 and breakDelay 500, frames 0, 1 and 2 show at 0, 100 and
            // 200 ms, and frame 0 shows again at 800 ms.
            handler.postDelayed(new Frame(i + 1), i == frames.length - 1 ? duration + breakDelay : duration);
        }
    }
}
