/*
 * Shows one news item chosen by the "position" extra, which defaults to 0 and indexes the news
 * list of BraratorLocataireManager. onCreate picks the item before any view exists. afterViews
 * runs once the annotated views are bound by the generated DetailNewsActivity_ and fills the
 * title, description and image, so the item must already be set by then.
 */
package fr.brarator.ligeris.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import fr.brarator.ligeris.R;
import fr.brarator.ligeris.models.NewsModel;
import fr.brarator.ligeris.utils.BraratorLocataireManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.detail_news_fragment)
public class DetailNewsActivity extends AppCompatActivity {

  @ViewById(R.id.coordinatorLayout)
  public LinearLayout rootLayout;

  @ViewById(R.id.imgNews)
  public ImageView    imgNews;

  @ViewById(R.id.titleNews)
  public TextView     titleNews;

  @ViewById(R.id.descriptionNews)
  public TextView     descriptionNews;

  private NewsModel   news;

  String              vrEntrance;

  @AfterViews
  public void afterViews() {

    this.imgNews.setVisibility(View.VISIBLE);
    this.titleNews.setText(this.news.getTitre());
    this.descriptionNews.setText(this.news.getDescription());

    // An empty or null photo loads the bundled placeholder; otherwise the photo is loaded from its
    // address and center-cropped to fill the view.
    if (TextUtils.isEmpty(this.news.getPhoto())) {
      Picasso.with(this).load(R.drawable.nophoto).into(this.imgNews);
    }
    else {
      this.imgNews.setScaleType(ImageView.ScaleType.CENTER_CROP);
      Picasso.with(this).load(this.news.getPhoto()).into(this.imgNews);
    }
  }

  @Override
  public void onBackPressed() {
    // Closes only this screen and returns to whatever started it.
    finish();
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    final int position = getIntent().getIntExtra("position", 0);

    if (getIntent() != null && getIntent().hasExtra("vrEntrance")) {
      this.vrEntrance = getIntent().getStringExtra("vrEntrance");
    }
    // get throws if position is outside the list, for example 0 on an empty list.
    this.news = BraratorLocataireManager.getInstance().getNews().get(position);
  }
}
