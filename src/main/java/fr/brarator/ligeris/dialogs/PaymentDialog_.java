package fr.brarator.ligeris.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.brarator.ligeris.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Concrete PaymentDialog that binds the annotated views and click handlers at runtime. onCreate
 * registers this object on its own notifier; onCreateView inflates payment_dialog. onViewCreated
 * then fires the notifier, so onViewChanged looks up every view, attaches the Cancel and Pay
 * listeners and finally calls afterViews. onDestroyView drops all view references, and the builder
 * creates instances with arguments.
 */
public final class PaymentDialog_
    extends PaymentDialog
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    /**
     * Entry point for creating the dialog, so the view wiring below is always present.
     */
    public static PaymentDialog_.FragmentBuilder_ builder() {
        return new PaymentDialog_.FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Searches only this fragment's content view, and returns null before onCreateView or after
     * onDestroyView.
     */
    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The shared notifier is swapped in only while init_ runs, so the registration lands on
        // this fragment's notifier, and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The base fragment returns no view of its own here, so the payment layout is inflated
            // without being attached to the container.
            contentView_ = inflater.inflate(R.layout.payment_dialog, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the content view and every bound field keeps a destroyed view hierarchy from
        // being held; they stay null until the next onViewChanged.
        contentView_ = null;
        cancelButton = null;
        payButton = null;
        amountField = null;
        waitingProgressBar = null;
        paymentStatusView = null;
        paymentLayout = null;
        paymentWebView = null;
        currentPaymentList = null;
    }

    /**
     * Called through the notifier from onViewCreated; any id missing from the layout leaves its
     * field null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        cancelButton = ((Button) hasViews.findViewById(R.id.cancel));
        payButton = ((Button) hasViews.findViewById(R.id.pay));
        amountField = ((EditText) hasViews.findViewById(R.id.ed_montant));
        waitingProgressBar = ((ProgressBar) hasViews.findViewById(R.id.waiting_for_payment));
        paymentStatusView = ((TextView) hasViews.findViewById(R.id.payment_status));
        paymentLayout = ((RelativeLayout) hasViews.findViewById(R.id.payment_layout));
        paymentWebView = ((WebView) hasViews.findViewById(R.id.payment_webView));
        currentPaymentList = ((ListView) hasViews.findViewById(R.id.current_payment_list));
        {
            View view = hasViews.findViewById(R.id.cancel);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PaymentDialog_.this.cancelCLicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.pay);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PaymentDialog_.this.payCLicked();
                    }

                }
                );
            }
        }
        // afterViews runs last, so every field it or the event handlers touch is already bound
        // when its requests are queued.
        afterViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The parent call comes first, so the dialog is registered on EventBus before afterViews
        // queues requests whose results arrive as events.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<PaymentDialog_.FragmentBuilder_, PaymentDialog>
    {


        @Override
        public PaymentDialog build() {
            // Builds this subclass rather than PaymentDialog, so the view wiring is present, and
            // passes on the arguments gathered by the builder.
            PaymentDialog_ fragment_ = new PaymentDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
