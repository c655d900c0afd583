/*
 * Generated subclass that binds the @ViewById fields of DetailNewsActivity and then calls
 * afterViews. onCreate installs its own notifier while super.onCreate runs, so init_ registers
 * this activity on it, then restores the previous notifier and sets the layout. Each
 * setContentView override notifies that notifier, which calls onViewChanged to look up the four
 * views and run afterViews. IntentBuilder_ starts the activity from a Context, a framework
 * fragment or a support fragment.
 */
package fr.brarator.ligeris.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.brarator.ligeris.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DetailNewsActivity_ extends DetailNewsActivity implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  private void init_(Bundle savedInstanceState) {
    // The static call registers on whichever notifier is current, which here is this activity's
    // own.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  public static DetailNewsActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new DetailNewsActivity_.IntentBuilder_(fragment);
  }

  public static DetailNewsActivity_.IntentBuilder_ intent(Context context) {
    return new DetailNewsActivity_.IntentBuilder_(context);
  }

  public static DetailNewsActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
    return new DetailNewsActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier returns the notifier it replaced, which is put back once the base onCreate
    // has run.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Set after super.onCreate, so the news item is already chosen when afterViews runs from the
    // notification.
    setContentView(R.layout.detail_news_fragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Looks up the same ids as the @ViewById annotations; these casts fail if the layout uses
    // other widget types.
    this.rootLayout = (LinearLayout) hasViews.findViewById(R.id.coordinatorLayout);
    this.imgNews = (ImageView) hasViews.findViewById(R.id.imgNews);
    this.titleNews = (TextView) hasViews.findViewById(R.id.titleNews);
    this.descriptionNews = (TextView) hasViews.findViewById(R.id.descriptionNews);
    afterViews();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<DetailNewsActivity_.IntentBuilder_> {

    private Fragment                   fragment_;

    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), DetailNewsActivity_.class);
      this.fragment_ = fragment;
    }

    public IntentBuilder_(Context context) {
      super(context, DetailNewsActivity_.class);
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), DetailNewsActivity_.class);
      this.fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Order of preference: support fragment, then framework fragment, then an Activity context.
      // A plain Context falls through to startActivity, which ignores requestCode, so no result
      // comes back.
      if (this.fragmentSupport_ != null) {
        this.fragmentSupport_.startActivityForResult(this.intent, requestCode);
      }
      else if (this.fragment_ != null) {
        this.fragment_.startActivityForResult(this.intent, requestCode, this.lastOptions);
      }
      else if (this.context instanceof Activity) {
        ActivityCompat.startActivityForResult((Activity) this.context, this.intent, requestCode, this.lastOptions);
      }
      else {
        this.context.startActivity(this.intent, this.lastOptions);
      }
      return new PostActivityStarter(this.context);
    }
  }
}
