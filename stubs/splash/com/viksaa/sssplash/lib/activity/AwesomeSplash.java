/*
 * Stand-in for the splash library com.viksaa.sssplash, which no registry serves: an activity that
 * asks its subclass for its settings (initSplash), shows the configured background colour and
 * the logo framed in the path colours, fades the logo in over the reveal duration, then calls
 * animationsFinished().
 */
package com.viksaa.sssplash.lib.activity;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.viksaa.sssplash.lib.model.ConfigSplash;

public abstract class AwesomeSplash extends AppCompatActivity {

    public abstract void initSplash(ConfigSplash configSplash);

    public abstract void animationsFinished();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConfigSplash config = new ConfigSplash();
        initSplash(config);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(ContextCompat.getColor(this, config.getBackgroundColor()));

        GradientDrawable frame = new GradientDrawable();
        frame.setShape(GradientDrawable.OVAL);
        frame.setColor(ContextCompat.getColor(this, config.getPathSplashFillColor()));
        frame.setStroke(4, ContextCompat.getColor(this, config.getPathSplashStrokeColor()));

        int size = (int) (160 * getResources().getDisplayMetrics().density);
        ImageView logo = new ImageView(this);
        logo.setImageResource(config.getLogoSplash());
        logo.setBackground(frame);
        logo.setPadding(size / 4, size / 4, size / 4, size / 4);
        logo.setAlpha(0f);
        root.addView(logo, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        setContentView(root);

        // The library spends this duration on a circular reveal of the background; this stub uses
        // it only to fade the logo in.
        logo.animate().alpha(1f).setDuration(config.getAnimCircularRevealDuration())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        animationsFinished();
                    }
                });
    }
}
