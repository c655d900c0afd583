/*
 * Stand-in for the splash library com.viksaa.sssplash, which no registry serves: the settings
 * that FirstAnimation gives its splash. Colours and the logo are resource ids.
 */
package com.viksaa.sssplash.lib.model;

public class ConfigSplash {

    private int backgroundColor;
    private int animCircularRevealDuration;
    private int pathSplashStrokeColor;
    private int pathSplashFillColor;
    private int logoSplash;

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getAnimCircularRevealDuration() {
        return animCircularRevealDuration;
    }

    public void setAnimCircularRevealDuration(int animCircularRevealDuration) {
        this.animCircularRevealDuration = animCircularRevealDuration;
    }

    /** The splash shows no title, so its colour is not kept. */
    public void setTitleTextColor(int titleTextColor) {
    }

    public int getPathSplashStrokeColor() {
        return pathSplashStrokeColor;
    }

    public void setPathSplashStrokeColor(int pathSplashStrokeColor) {
        this.pathSplashStrokeColor = pathSplashStrokeColor;
    }

    public int getPathSplashFillColor() {
        return pathSplashFillColor;
    }

    public void setPathSplashFillColor(int pathSplashFillColor) {
        this.pathSplashFillColor = pathSplashFillColor;
    }

    public int getLogoSplash() {
        return logoSplash;
    }

    public void setLogoSplash(int logoSplash) {
        this.logoSplash = logoSplash;
    }
}
