/*
 * Opens the news screen from the login screen's news button and checks the header card, the list
 * of three items and the pictures the server received for them. It also checks that a list row
 * opens its detail activity, that the header card starts an activity for item 0, and that the
 * screen's buttons lead to registration and login. Views are read straight from the NewsFragment
 * and DetailNewsActivity_ fields.
 */
package fr.brarator.ligeris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import fr.brarator.ligeris.activities.DetailNewsActivity_;
import fr.brarator.ligeris.fragments.LoginFragment;
import fr.brarator.ligeris.fragments.NewsFragment;
import fr.brarator.ligeris.fragments.RegistrationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 4: the news, from the login screen: the header card and the list with their pictures, a
 * card opening its detail, and the screen's login and register buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest extends AppRun {

    /**
     * The news arrive after the fragment is shown, so the helper returns only once the list has an
     * adapter.
     */
    private NewsFragment openNews(MainActivity main) throws Exception {
        click(main.findViewById(android.R.id.content), R.id.login_news_btn);
        idle();
        final NewsFragment news = (NewsFragment) screen(main);
        waitFor(() -> news.recycler_view.getAdapter() != null);
        return news;
    }

    @Test
    public void listsTheNewsAndOpensOne() throws Exception {
        MainActivity main = start();
        final NewsFragment news = openNews(main);
        RecyclerView list = news.recycler_view;

        assertEquals("Travaux de ravalement", news.info_text.getText().toString());
        assertEquals(3, list.getAdapter().getItemCount());
        // The list is measured and laid out by hand at 480 by 2000 pixels so that its rows exist
        // as children. After that, getChildAt(2) is the third item.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        assertEquals("Nouvelle agence", text(list.getChildAt(2), R.id.title));
        // The header, the list and the detail all load the pictures that the stand-in serves.
        waitFor(() -> server.received().containsAll(java.util.Arrays.asList("http://localhost:8080/images/news-1.png",
                "http://localhost:8080/images/news-2.png", "http://localhost:8080/images/news-3.png")));
        // The header's thumbnail is set only once its picture has loaded.
        waitFor(() -> news.thumbnail.getDrawable() != null);

        tap(list, 1);
        // Row 1 must open DetailNewsActivity_ with the second item's title and text.
        DetailNewsActivity_ detail = next(main, DetailNewsActivity_.class);
        assertEquals("Collecte des encombrants", detail.titleNews.getText().toString());
        assertTrue(detail.descriptionNews.getText().toString().startsWith("La prochaine collecte"));

        // The header card opens the first news item.
        news.card_view.performClick();
        // The header card starts an activity whose intent carries position 0, the first item.
        Intent header = shadowOf(main).getNextStartedActivity();
        assertEquals(0, header.getIntExtra("position", -1));
    }

    @Test
    public void itsButtonsLeadToLoginAndRegistration() throws Exception {
        MainActivity main = start();
        openNews(main);
        tap(main.findViewById(R.id.register));
        idle();
        assertTrue(screen(main) instanceof RegistrationFragment);

        // Going back returns to the news screen, whose login button is tapped next.
        main.onBackPressed();
        idle();
        tap(main.findViewById(R.id.login));
        idle();
        assertTrue(screen(main) instanceof LoginFragment);
    }
}
