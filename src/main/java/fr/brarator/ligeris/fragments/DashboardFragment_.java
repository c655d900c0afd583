/*
 * Subclasses DashboardFragment to wire up its views. It inflates fragment_dashboard when the
 * parent supplies no view, looks up each widget by id once the view exists, attaches click
 * handlers that call the parent's action methods, and then calls afterViews(). onCreate swaps in
 * this fragment's own OnViewChangedNotifier so that init_ registers the fragment with it, and
 * onViewCreated later fires that notifier, which runs onViewChanged. findViewById resolves against
 * the stored root view, so lookups only succeed between onCreateView and onDestroyView.
 * FragmentBuilder_ creates instances that carry an arguments Bundle.
 */
package fr.brarator.ligeris.fragments;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.brarator.ligeris.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DashboardFragment_ extends DashboardFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier: init_ registers this fragment with it during onCreate, and
     * notifyViewChanged on it triggers onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view returned by onCreateView; it is null before that call and after onDestroyView, and
     * findViewById then returns null.
     */
    private View contentView_;

    /**
     * Entry point for creating the fragment with arguments; build() returns a DashboardFragment_,
     * so the view wiring below applies.
     */
    public static FragmentBuilder_ builder(){
        return new FragmentBuilder_();
    }

    /**
     * Called from onCreate while onViewChangedNotifier_ is the current notifier, so the static
     * register call adds this fragment to that instance's listeners.
     */
    private void init_(Bundle savedInstanceState){
        OnViewChangedNotifier .registerOnViewChangedListener(this);
    }

    @Override
    public View findViewById(int id){
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        // Order matters: the current notifier is swapped out before init_ so that registration
        // lands in this fragment's notifier, and it is restored after super.onCreate so the global
        // current notifier is left as it was found.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // The parent's view takes precedence; fragment_dashboard is inflated only when the parent
        // returns null, with attachToRoot false because the fragment manager adds the view to
        // container itself.
        contentView_ = super.onCreateView(inflater,container,savedInstanceState);
        if(contentView_==null){
            contentView_ = inflater.inflate(R.layout.fragment_dashboard,container,false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Dropping the root and every bound widget means the fragment no longer references the
        // destroyed view tree; onViewChanged fills the fields again when a new view is created.
        contentView_=null;
        coordinatorLayout=null;
        contratSpinner=null;
        userName=null;
        numContrat=null;
        balance=null;
        balanceValue=null;
        paymentTitle=null;
        userImg=null;
        containerLayout=null;
        payment_btn=null;
        btn_Socom=null;
        dashProgress=null;
        paymentLayout=null;
    }

    /**
     * Runs from onViewCreated once the view exists. Each widget is cast to its field's type, a
     * missing id yields null, and each listener is attached only when its view was found.
     */
    public void onViewChanged(HasViews hasViews){
        coordinatorLayout=(CoordinatorLayout)hasViews.findViewById(R.id.coordinatorLayout);
        contratSpinner=(AppCompatSpinner)hasViews.findViewById(R.id.contratSpinner);
        userName=(TextView)hasViews.findViewById(R.id.userName);
        numContrat=(TextView)hasViews.findViewById(R.id.numContrat);
        balance=(TextView)hasViews.findViewById(R.id.balance);
        balanceValue=(TextView)hasViews.findViewById(R.id.balance_value);
        paymentTitle=(TextView)hasViews.findViewById(R.id.payment_title);
        userImg=(ImageView)hasViews.findViewById(R.id.userImg);
        containerLayout=(RelativeLayout)hasViews.findViewById(R.id.containerLayout);
        payment_btn=(Button)hasViews.findViewById(R.id.payment_btn);
        btn_Socom=(Button)hasViews.findViewById(R.id.socity_btn);
        dashProgress=(LinearLayout)hasViews.findViewById(R.id.dash_progress);
        paymentLayout=(RelativeLayout)hasViews.findViewById(R.id.payment_layout);
        // These views are needed only to attach click listeners, so they stay local instead of
        // being kept as fields.
        View view_myFolder = hasViews.findViewById(R.id.myFolder);
        View view_myClaims = hasViews.findViewById(R.id.myClaims);
        View view_myDoc = hasViews.findViewById(R.id.myDoc);
        View view_contacts = hasViews.findViewById(R.id.contacts);
        View view_portail_link = hasViews.findViewById(R.id.portail_link);
        View view_facebook_link = hasViews.findViewById(R.id.facebook_link);
        View view_twitter_link = hasViews.findViewById(R.id.twitter_link);
        View view_linkedin_link = hasViews.findViewById(R.id.linkedin_link);
        if(payment_btn!=null){
            payment_btn.setOnClickListener(new View.OnClickListener(){
                public void onClick(View view){
                    paymentClicked();
                }
            });
        }
        if(btn_Socom!=null){
            btn_Socom.setOnClickListener(new View.OnClickListener(){
                public void onClick(View view){
                    socom();
                }
            });
        }
        if(view_myFolder!=null){
            view_myFolder.setOnClickListener(new View.OnClickListener(){
                public void onClick(View view){
                    myFolderClicked();
                }
            });
        }
        if(view_myClaims!=null){
            view_myClaims.setOnClickListener(new View.OnClickListener(){
                public void onClick(View view){
                    myClaimsClicked();
                }
            });
        }
        if(view_myDoc!=null){
            view_myDoc.setOnClickListener(new View.OnClickListener(){
                public void onClick(View view){
                    myDocClicked();
                }
            });
        }
        if(view_contacts!=null){
            view_contacts.setOnClickListener(new View.OnClickListener(){
                public void onClick(View view){
                    myContactsClicked();
                }
            });
        }
        if(view_portail_link!=null){
            view_portail_link.setOnClickListener(new View.OnClickListener(){
                public void onClick(View view){
                    openCompanyWebsite();
                }
            });
        }
        if(view_facebook_link!=null){
            view_facebook_link.setOnClickListener(new View.OnClickListener(){
                public void onClick(View view){
                    openFacebookPage();
                }
            });
        }
        if(view_twitter_link!=null){
            view_twitter_link.setOnClickListener(new View.OnClickListener(){
                public void onClick(View view){
                    openTwitterPage();
                }
            });
        }
        if(view_linkedin_link!=null){
            view_linkedin_link.setOnClickListener(new View.OnClickListener(){
                public void onClick(View view){
                    openLinkedInPage();
                }
            });
        }
        // Called last, after every field lookup and listener, so afterViews can rely on the bound
        // widgets.
        afterViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view,savedInstanceState);
        // Fired after super.onViewCreated; findViewById works here because contentView_ was set in
        // onCreateView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_,DashboardFragment>{

        @Override
        public DashboardFragment build(){
            // The arguments Bundle collected by the builder is attached before the fragment is
            // returned, so getArguments() sees it.
            DashboardFragment_ fragment_ = new DashboardFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
