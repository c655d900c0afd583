package fr.brarator.ligeris;

import android.content.Context;
import android.graphics.Typeface;
import android.os.StrictMode;

import java.util.Timer;

public class Application extends android.app.Application {

  /**
   * Set only in onCreate, so getContext and getInstance return null or throw before the
   * application has been created.
   */
  private static Application APPLICATION = null;

  private Typeface           variableBoldFont;

  private Timer              timer;

  /**
   * @return context
   */
  public static Context getContext() {
    return APPLICATION.getApplicationContext();
  }

  /**
   * retourne la classe Instance Singleton
   *
   * @return l'instance de l'application
   */
  public static Application getInstance() {
    return APPLICATION;
  }

  public Typeface getVariableBoldFont() {
    // The font is loaded once and cached; if loading fails the field stays null, so the next call
    // tries again and callers must accept null.
    if (this.variableBoldFont == null) {
      try {
        this.variableBoldFont = Typeface.createFromAsset(getAssets(), "fonts/Variable Bold.ttf");
      }
      catch (Exception e) {
      }
    }
    return this.variableBoldFont;
  }

  /**
   * methode appele dès le demarage de l'application pour initialiser la classe Instance
   */
  @Override
  public void onCreate() {
    super.onCreate();
    Application.APPLICATION = this;
    // Installs a VM policy built with no detections enabled.
    StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
  }
}
