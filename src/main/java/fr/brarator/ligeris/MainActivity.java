/*
 * Hosts the login flow in the frameContainer frame. onCreate registers on the default EventBus,
 * hides the toolbar, reads the company URL from shared preferences and shows LoginFragment. Other
 * code changes screens by posting ApplicationEvents.ChangeFragment or
 * ChangeFragmentWithTransition. The handlers defer the swap, then replace the container and push a
 * back-stack entry named after the fragment class. Back pops those entries and, once none remain,
 * closes the task; the EventBus registration in onCreate is undone in onDestroy.
 */
package fr.brarator.ligeris;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import fr.brarator.ligeris.events.ApplicationEvents;
import fr.brarator.ligeris.fragments.LoginFragment;
import fr.brarator.ligeris.models.FragmentTrasitionModel;
import fr.brarator.ligeris.utils.Constants;
import fr.brarator.ligeris.utils.SharedPrefs;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends AppCompatActivity {

  public static String TAG_MAIN = "MainActivity";

  private Toolbar      appBar;

  public void changeFragment(Fragment fragment) {
    // Matches on the text of the class name, so any class whose name contains one of these words
    // hides the toolbar. For example, LoginFragment gives GONE and DashboardFragment gives
    // VISIBLE.
    if (fragment.getClass().toString().contains("LoginFragment")
        || fragment.getClass().toString().contains("RegistrationFragment")
        || fragment.getClass().toString().contains("RegisterByCodeFragment")) {
      this.appBar.setVisibility(View.GONE);
    }
    else {
      this.appBar.setVisibility(View.VISIBLE);
    }
    try {
      FragmentManager fragmentManager = getSupportFragmentManager();
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.replace(R.id.frameContainer, fragment);
      transaction.addToBackStack(fragment.getClass().getName());
      // Allows the commit after the activity state has been saved instead of throwing, at the cost
      // of losing the change if the activity is recreated.
      transaction.commitAllowingStateLoss();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void changeFragmentWithTransition(Fragment fragment, List<FragmentTrasitionModel> transitions) {
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.replace(R.id.frameContainer, fragment);
    transaction.addToBackStack(fragment.getClass().getName());
    for (FragmentTrasitionModel f : transitions) {
      // Each model pairs a view in the current screen with the transition name the new fragment
      // uses, so the view animates between the two.
      transaction.addSharedElement(f.getView(), f.getTransitionName());
    }
    // Plain commit, unlike changeFragment, so a call after the state is saved throws
    // IllegalStateException and nothing here catches it.
    transaction.commit();
  }

  @Override
  public void onBackPressed() {
    FragmentManager fragmentManager = getSupportFragmentManager();
    int count = fragmentManager.getBackStackEntryCount();
    if (count > 0) {
      fragmentManager.popBackStack();
    }
    else {
      // With no entries left, closes this activity and the ones below it in the task that share
      // its affinity.
      finishAffinity();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    EventBus.getDefault().register(this);
    // Widgets
    this.appBar = (Toolbar) findViewById(R.id.toolbar);
    this.appBar.setVisibility(View.GONE);
    // find a proper value for url of the company
    Constants.COMPANY_URL = SharedPrefs.getString(this, "server_value_prefs", Constants.COMPANY_URL);
    // set loginfragment as starter fragment
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.replace(R.id.frameContainer, LoginFragment.newInstance());
    // No back-stack entry is added, so pressing back on the login screen reaches the
    // finishAffinity branch.
    transaction.commitAllowingStateLoss();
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
  public void onEvent(ApplicationEvents.ChangeFragmentWithTransition event) {
    // change fragment !
    new Handler().post(new Runnable() {

      @Override
      public void run() {
        changeFragmentWithTransition(event.fragment, event.transitions);

      }
    });
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
  }

  private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;
}
