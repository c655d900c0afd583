/*
 * Splash screen built on the AwesomeSplash library. initSplash sets colours, the reveal duration,
 * the path colours and the logo, and stores the app Resources in a public static field. When the
 * library reports that the animations have finished, MainActivity is started.
 */
package fr.brarator.ligeris.activities;

import android.content.Intent;
import android.content.res.Resources;

import com.viksaa.sssplash.lib.activity.AwesomeSplash;
import com.viksaa.sssplash.lib.model.ConfigSplash;

import fr.brarator.ligeris.MainActivity;
import fr.brarator.ligeris.R;

public class FirstAnimation extends AwesomeSplash {

  @Override
  public void initSplash(ConfigSplash configSplash) {

    // Customize Circular Reveal
    configSplash.setBackgroundColor(R.color.color_white); //any color
    // Circular reveal lasts 1000 ms.
    configSplash.setAnimCircularRevealDuration(1000); //int ms

    // Customize Title
    configSplash.setTitleTextColor(R.color.color_white);

    // Customize Path
    configSplash.setPathSplashStrokeColor(R.color.app_colorPrimary_custom); //any color
    configSplash.setPathSplashFillColor(R.color.app_colorPrimary_custom); //path object filling color

    // Customize Logo
    configSplash.setLogoSplash(R.drawable.icone_app);

    // Kept in a static field so other code can read resources through FirstAnimation.appResources.
    appResources = getResources();
  }
  @Override
  public void animationsFinished() {
    startActivity(new Intent(FirstAnimation.this, MainActivity.class));
  }

   public static Resources appResources;

}
