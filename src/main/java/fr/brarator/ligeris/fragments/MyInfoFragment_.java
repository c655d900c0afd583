/*
 * Generated AndroidAnnotations subclass that carries out the wiring MyInfoFragment declares: it
 * inflates fragment_my_info, binds the annotated view fields, hooks the image click to
 * updateUserImg and then calls afterViews. onCreate makes this instance's notifier current so
 * init_ can register the fragment as its listener. onViewCreated fires that notifier once the view
 * exists, and onDestroyView drops every view reference. Instances come from new MyInfoFragment_()
 * or builder().build().
 */
package fr.brarator.ligeris.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import fr.brarator.ligeris.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyInfoFragment_ extends MyInfoFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view used by findViewById; it is null before onCreateView and after onDestroyView, and
     * lookups then return null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener attaches to whichever notifier is current, so this
        // instance's notifier is installed around init_ and the previous one restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base Fragment supplies no view by default, so the layout is inflated here with
        // attachToRoot false, because the fragment manager adds it to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_my_info, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // super runs first so MyInfoFragment unregisters from the EventBus. The fields are then
        // cleared so the destroyed view tree is not kept alive.
        super.onDestroyView();
        contentView_ = null;
        recycler_view = null;
        userImg = null;
        userName = null;
        userMail = null;
        updateInfo = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All fields are assigned before afterViews runs, because afterViews reads recycler_view,
        // userName, userMail and userImg.
        recycler_view = ((RecyclerView) hasViews.findViewById(R.id.recycler_view));
        userImg = ((ImageView) hasViews.findViewById(R.id.userImg));
        userName = ((TextView) hasViews.findViewById(R.id.userName));
        userMail = ((TextView) hasViews.findViewById(R.id.userMail));
        updateInfo = ((Button) hasViews.findViewById(R.id.updateInfo));
        View view_userImg = hasViews.findViewById(R.id.userImg);
        if (view_userImg!= null) {
            view_userImg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    updateUserImg();
                }

            }

            );
        }
        afterViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // By now onCreateView has set contentView_, so the lookups in onViewChanged find the
        // views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * build copies the builder's argument Bundle into a new instance of the generated subclass.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, MyInfoFragment>
    {


        @Override
        public MyInfoFragment build() {
            MyInfoFragment_ fragment_ = new MyInfoFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
