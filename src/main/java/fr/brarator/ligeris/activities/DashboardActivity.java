/*
 * Main screen after login. onCreate styles the toolbar, wires the back and disconnect buttons,
 * shows a popup when launched with "comeFromPopup" and puts DashboardFragment in the container.
 * Fragments drive it through EventBus. ChangeFragment swaps the content through changeFragment.
 * ChangeTabTitle switches the toolbar between a home look (logo and logout prompt) and a
 * sub-screen look (title, back arrow and home button). Back pops the fragment stack and, when it
 * is empty, asks to log out; confirming clears the JSONParser lists and restarts MainActivity.
 */
package fr.brarator.ligeris.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.api.GoogleApiClient;

import fr.brarator.ligeris.MainActivity;
import fr.brarator.ligeris.R;
import fr.brarator.ligeris.events.ApplicationEvents;
import fr.brarator.ligeris.fragments.DashboardFragment;
import fr.brarator.ligeris.utils.JSONParser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DashboardActivity extends AppCompatActivity {

  public static String className;

  /**
   * Static, so other code can reach it without an instance; it holds the toolbar of the most
   * recently created dashboard.
   */
  public static Toolbar mToolbar;

  private static String message1 = "The elevator C is broken";

  private static String message2 = " In the next month: The building will be under work";

  private static String message3 = " In the next week: The car park will be under work";

  private GoogleApiClient client;

  private ImageView backButton;

  private ImageView disconnect;

  private TextView tabTitle;

  private ImageView toolbarLogo;

  private void askPhoneCallPermission() {
    ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CALL_PHONE }, 0);
  }

  /**
   * Builds and shows the logout confirmation that onBackPressed uses when the back stack is empty
   * and that the home-look disconnect button uses.
   */
  public void AlertDialogCreate() {

    AlertDialog.Builder builder = new AlertDialog.Builder(this);

    builder.setIcon(R.drawable.dialog_warning);

    builder.setTitle(R.string.deconnexion);
    builder.setMessage(R.string.Request_deconnexion);

    builder.setPositiveButton("Oui", null);

    builder.setNegativeButton("Non", null);

    // Replaces the null listener set above. The dialogs returned by these create() calls are
    // discarded, and only the one created after both buttons are set is shown.
    builder.setPositiveButton("Oui", new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        finishAffinity();
        // Empties the four static lists held by JSONParser, so data loaded in this session is not
        // kept for the next login.
        JSONParser.logementBailArray.clear();
        JSONParser.stationnementBailArray.clear();
        JSONParser.garageBailArray.clear();
        JSONParser.jardinBailArray.clear();
        startActivity(new Intent(DashboardActivity.this, MainActivity.class));
      }
    }).create();

    builder.setNegativeButton("Non", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {

      }
    }).create();

    AlertDialog alertDialog = builder.create();

    // getButton returns null until the dialog is shown, so all the styling below must come after
    // show().
    alertDialog.show();

    /*
     * Style button, changer altert dailog pour cette mÃ©thode
     */

    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundResource(R.drawable.bg_button_black_radius);
    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.WHITE);
    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setGravity(Gravity.CENTER);

    Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

    // The cast requires the dialog's button bar to be a LinearLayout; the margin is in pixels and
    // separates the two buttons.
    LinearLayout.LayoutParams negativeButtonLL = (LinearLayout.LayoutParams) negativeButton.getLayoutParams();
    negativeButtonLL.rightMargin = 20;

    negativeButton.setLayoutParams(negativeButtonLL);

    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundResource(R.drawable.bg_button_blue_radius);
    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.WHITE);
    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setGravity(Gravity.CENTER);

  }

  public void changeFragment(Fragment fragment) {
    // Fragment transactions on a finishing or destroyed activity would fail, so the request is
    // dropped.
    if (isDestroyed() || isFinishing()) {
      return;
    }
    String backStateName = fragment.getClass().getName();

    FragmentManager fragmentManager = getSupportFragmentManager();
    // Pops every entry above the most recent one with this name and keeps that one, returning true
    // if it exists. For example, with stack [A, B, C] a request for B pops C and shows B without
    // adding anything, while a request for D finds nothing and adds D.
    boolean fragmentPopped = fragmentManager.popBackStackImmediate(backStateName, 0);
    // only add the fragment when it is neither on the back stack nor already shown
    if (!fragmentPopped && fragmentManager.findFragmentByTag(backStateName) == null) {
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.setTransition(FragmentTransaction.TRANSIT_NONE).replace(R.id.frameContainer, fragment);
      transaction.addToBackStack(fragment.getClass().getName());
      transaction.commitAllowingStateLoss();
      // Runs the commit now, so a following call sees the updated back stack.
      fragmentManager.executePendingTransactions();
    }
  }

  @Override
  public void onBackPressed() {
    FragmentManager fragmentManager = getSupportFragmentManager();
    int count = fragmentManager.getBackStackEntryCount();
    if (count > 0) {
      fragmentManager.popBackStack();
    }
    else {
      // The initial DashboardFragment was added without a back-stack entry, so back on the
      // dashboard reaches this prompt.
      this.AlertDialogCreate();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    EventBus.getDefault().register(this);

    this.mToolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(this.mToolbar);
    this.mToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.custom_toolbar_bg));

    this.tabTitle = (TextView) findViewById(R.id.tabTitle);
    this.toolbarLogo = (ImageView) findViewById(R.id.toolbar_logo);

    this.backButton = (ImageView) findViewById(R.id.back_button);
    this.backButton.setVisibility(View.INVISIBLE);
    this.backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onBackPressed();
      }
    });

    this.disconnect = (ImageView) findViewById(R.id.disconnect);
    this.disconnect.setVisibility(View.VISIBLE);
    this.disconnect.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // This first listener leaves with no prompt and no clearing of the lists; a ChangeTabTitle
        // event replaces it.
        finishAffinity();
        startActivity(new Intent(DashboardActivity.this, MainActivity.class));
      }
    });

    // Only the presence of the key matters; the "message" extra may be absent, which leaves the
    // content null.
    if (getIntent().getExtras() != null && getIntent().hasExtra("comeFromPopup")) {
      new MaterialDialog.Builder(this).title("").iconRes(R.drawable.ibeacon).content(getIntent().getStringExtra("message")).positiveText("Ok")
                                      .maxIconSize(160).show();
    }

    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.replace(R.id.frameContainer, DashboardFragment.newInstance());
    transaction.commit();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe
  public void onEvent(ApplicationEvents.ChangeFragment event) {
    // change fragment !
    new Handler().post(new Runnable() {

      @Override
      public void run() {
        changeFragment(event.fragment);
      }
    });
  }

  @Subscribe
  public void onEvent(ApplicationEvents.ChangeTabTitle title) {
    // title is a string resource id, and 0 means no title, which selects the home look. For
    // example, a resource id selects the sub-screen look and sets that string as the title.
    if ((title.title == 0)) {
      tabTitle.setVisibility(View.INVISIBLE);
      backButton.setVisibility(View.INVISIBLE);
      toolbarLogo.setVisibility(View.VISIBLE);
      disconnect.setImageResource(R.drawable.deconnexion);
      disconnect.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          AlertDialogCreate();
        }
      });
    }
    else {
      tabTitle.setText(title.title);
      tabTitle.setVisibility(View.VISIBLE);
      backButton.setVisibility(View.VISIBLE);
      toolbarLogo.setVisibility(View.INVISIBLE);
      disconnect.setImageResource(R.drawable.ic_home);
      disconnect.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Drops the whole task, including the fragment back stack, and starts a fresh dashboard.
          finishAffinity();
          startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
        }
      });

    }
  }

  @Override
  protected void onPause() {

    super.onPause();

  }

  @Override
  public void onUserInteraction() {
    super.onUserInteraction();
  }

}
