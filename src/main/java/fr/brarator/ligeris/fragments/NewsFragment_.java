/*
 * Binds the views of the NewsFragment layout, plus its login and register clicks. onCreate puts
 * this instance's notifier in place only for init_ and super.onCreate, so the listener
 * registration goes to it. onViewCreated then fires the notifier, and onViewChanged looks up each
 * view in contentView_, assigns the fields and wires the two buttons. onDestroyView clears
 * contentView_ and all eight view fields.
 */
package fr.brarator.ligeris.fragments;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.brarator.ligeris.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds views and clicks to the annotated fields and methods of NewsFragment.
 * newInstance returns this type so the bindings are applied.
 */
public final class NewsFragment_
        extends NewsFragment
        implements HasViews, OnViewChangedListener
{


    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The notifier that was in place before is restored, so later registrations do not go to
        // this fragment.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View findViewById(int id) {
        // Gives null before onCreateView and after onDestroyView.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is kept if it returns one; news_fragment is inflated only when it
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.news_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // super runs first, while the fields still hold their views.
        super.onDestroyView();
        contentView_ = null;
        news_progress = null;
        recycler_view = null;
        thumbnail = null;
        info_text = null;
        card_view = null;
        rootLayout = null;
        login = null;
        register = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after super.onViewCreated, so the lookups run on a finished view tree.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        news_progress = ((ProgressBar) hasViews.findViewById(R.id.news_progress));
        recycler_view = ((RecyclerView) hasViews.findViewById(R.id.recycler_view));
        thumbnail = ((ImageView) hasViews.findViewById(R.id.thumbnail));
        info_text = ((TextView) hasViews.findViewById(R.id.info_text));
        card_view = ((CardView) hasViews.findViewById(R.id.card_view));
        rootLayout = ((RelativeLayout) hasViews.findViewById(R.id.rootLayout));
        login = ((Button) hasViews.findViewById(R.id.login));
        register = ((Button) hasViews.findViewById(R.id.register));
        // Each button is wired only when the layout has it. A missing button leaves its click
        // unbound and throws nothing.
        View view_login = login;
        if (view_login != null) {
            view_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Goes through the outer instance, so the handler NewsFragment defines runs.
                    NewsFragment_.this.onLoginClicked();
                }
            });
        }
        View view_register = register;
        if (view_register != null) {
            view_register.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewsFragment_.this.onRegisterClicked();
                }
            });
        }
    }

}
