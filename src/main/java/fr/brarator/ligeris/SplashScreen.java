/*
 * Starts FirstAnimation at once after inflating activity_main, without finishing itself, so it
 * stays below the animation in the task.
 */
package fr.brarator.ligeris;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;

import fr.brarator.ligeris.activities.FirstAnimation;

public class SplashScreen extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    Intent myIntent = new Intent(SplashScreen.this, FirstAnimation.class);
    SplashScreen.this.startActivity(myIntent);
  }

private Button btnF;
private Button btnS;

}
