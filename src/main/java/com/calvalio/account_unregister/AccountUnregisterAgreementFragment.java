/*
 * Shows the account-unregister agreement as a dialog, choosing a portrait or landscape layout and
 * filling the title and content from initResModel's agreement_info. Links in the agreement HTML
 * are replaced with spans that open in WebContainerEntrance instead of the default URL handling.
 * Refuse only dismisses the dialog. Agree dismisses it and then routes to the game-record
 * fragment, forwarding infoModel, initResModel and gameRole under the same argument keys. Those
 * fields, along with routeProcessService, are set by the Router autowired injector from the
 * arguments Bundle.
 */
package com.calvalio.account_unregister;

import android.app.DialogFragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.annotation.Route;
import com.base.router.launcher.Router;
import com.calvalio.account_unregister.model.AccountUnregisterInitResModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.base.utils.CustomClickListener;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.floatball.BaseDialogFragment;
import com.calvalio.webcontainer.WebContainerConfig;
import com.calvalio.webcontainer.WebContainerEntrance;

@Route(path = "/gsc_account_unregister_library/AccountUnregisterAgreementFragment")
public class AccountUnregisterAgreementFragment extends BaseDialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ScrollView scrollView;
    public TextView titleTv;
    public TextView titleContent;
    public TextView refuseTv;
    public TextView agreeTv;
    /**
     * Injected from the "model" argument and passed unchanged to the next fragment on agree.
     */
    public UserInfoModel infoModel;
    public String gameRole;


    public RouteProcessService routeProcessService;

    /**
     * Injected from "account_unregister_init_model". When it is null, or its data or
     * agreement_info is null, initEvent leaves the text views as the layout defines them.
     */
    public AccountUnregisterInitResModel initResModel;

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 12086, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        setNeedAttchBall(true);
        // Only ORIENTATION_LANDSCAPE gets the _land layout; portrait and undefined orientations
        // both get the default one.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return inflater.inflate(ResourceUtil.getLayoutId(getDialog().getContext(), "gsc_activity_account_unregister_agreement_land"), container, false);
        }
        return inflater.inflate(ResourceUtil.getLayoutId(getDialog().getContext(), "gsc_activity_account_unregister_agreement"), container, false);
    }

    @Override
    public void initFragmentView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12087, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both layout variants must declare these ids. A missing id yields null here, and the
        // setOnClickListener calls below would then throw.
        this.titleTv = (TextView) rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_gsc_account_unregister_agreement_title"));
        this.titleContent = (TextView) rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_gsc_account_unregister_agreement_content"));
        this.refuseTv = (TextView) rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_gsc_account_unregister_agreement_refuse"));
        this.agreeTv = (TextView) rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_gsc_account_unregister_agreement_agree"));
        this.scrollView = (ScrollView) rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "sc_gsc_account_unregister_layout"));
        this.refuseTv.setOnClickListener(this.clickListener);
        this.agreeTv.setOnClickListener(this.clickListener);
    }

    /**
     * On a configuration change the whole view tree is rebuilt from the skin context and set as
     * the dialog content. The old TextViews are discarded, so initFragmentView has to rebind them
     * before initEvent writes text into them.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 12092, new Class[]{Configuration.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.rootView = LayoutInflater.from(getSkinContext()).inflate(ResourceUtil.getLayoutId(getDialog().getContext(), "gsc_activity_account_unregister_agreement_land"), (ViewGroup) null, false);
        } else {
            this.rootView = LayoutInflater.from(getSkinContext()).inflate(ResourceUtil.getLayoutId(getDialog().getContext(), "gsc_activity_account_unregister_agreement"), (ViewGroup) null, false);
        }
        getDialog().setContentView(this.rootView);
        initFragmentView();
        initEvent();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 12088, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // initEvent writes into titleTv and titleContent, so those views must already be bound by
        // the time onViewCreated runs.
        initEvent();
    }

    private void initEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12089, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AccountUnregisterInitResModel accountUnregisterInitResModel = this.initResModel;
        // Each level of the chain is checked for null. If any is missing, nothing is set,
        // including the movement method.
        if (accountUnregisterInitResModel != null && accountUnregisterInitResModel.data != null && this.initResModel.data.agreement_info != null) {
            // An empty or null title is skipped, keeping whatever text the layout supplies.
            if (!TextUtils.isEmpty(this.initResModel.data.agreement_info.agreement_title)) {
                this.titleTv.setText(Html.fromHtml(this.initResModel.data.agreement_info.agreement_title));
            }
            if (!TextUtils.isEmpty(this.initResModel.data.agreement_info.agreement_content)) {
                this.titleContent.setText(getClickableHtml(this.initResModel.data.agreement_info.agreement_content));
            }
            // LinkMovementMethod is what routes taps to the ClickableSpans built by
            // getClickableHtml. Without it those spans never receive onClick.
            this.titleContent.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Parses the HTML, copies it into a mutable builder and swaps every URLSpan for an in-app
     * click handler. For example, "<a href='u'>Terms</a>" yields the text "Terms" with one URLSpan
     * over 0..5, and that range is replaced by a ClickableSpan.
     */
    private CharSequence getClickableHtml(String html) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{html}, this, changeQuickRedirect, false, 12090, new Class[]{String.class}, CharSequence.class);
        if (result.isSupported) {
            return (CharSequence) result.result;
        }
        Spanned spannedText = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedText);
        // getSpans returns an array taken before the loop starts, so removing spans inside
        // setLinkClickable does not disturb the iteration.
        for (URLSpan urlSpan : (URLSpan[]) clickableHtmlBuilder.getSpans(0, spannedText.length(), URLSpan.class)) {
            setLinkClickable(clickableHtmlBuilder, urlSpan);
        }
        return clickableHtmlBuilder;
    }

    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        if (PatchProxy.proxy(new Object[]{clickableHtmlBuilder, urlSpan}, this, changeQuickRedirect, false, 12091, new Class[]{SpannableStringBuilder.class, URLSpan.class}, Void.TYPE).isSupported) {
            return;
        }
        // Start, end and flags are read before removeSpan below, because after removal the builder
        // no longer reports a position for this span.
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        // Opens the link in the in-app web container instead of the default URL handler
        ClickableSpan clickableSpan = new ClickableSpan() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View widget) {
                if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 12095, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Opens the span's URL with enableClose set to true and sizeModel set to 1.
                WebContainerEntrance.open(urlSpan.getURL(), new WebContainerConfig() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // com.calvalio.webcontainer.WebContainerConfig
                    public boolean enableClose() {
                        return true;
                    }

                    @Override // com.calvalio.webcontainer.WebContainerConfig
                    public int sizeModel() {
                        return 1;
                    }
                });
            }
        };
        // The URLSpan is removed first because it is itself a ClickableSpan; leaving it in place
        // would let it respond to the same tap as the new span.
        clickableHtmlBuilder.removeSpan(urlSpan);
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    /**
     * Both buttons share this listener, which tells them apart by view id. Any other view id is
     * ignored.
     */
    public CustomClickListener clickListener = new CustomClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // com.calvalio.base.utils.CustomClickListener
        public void onCustomClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12094, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            if (v.getId() == AccountUnregisterAgreementFragment.this.refuseTv.getId()) {
                AccountUnregisterAgreementFragment.this.dismissAllowingStateLoss();
            } else if (v.getId() == AccountUnregisterAgreementFragment.this.agreeTv.getId()) {
                // The dialog is dismissed before the next one is built. If no current activity
                // exists, the routed fragment is created but never shown.
                AccountUnregisterAgreementFragment.this.dismissAllowingStateLoss();
                // The keys "model", "account_unregister_init_model" and "game_role" are the same
                // keys the autowired injector reads, so the next fragment receives the same three
                // values.
                DialogFragment accountUnregisterGameRecordFragment = (DialogFragment) Router.getInstance().build("/gsc_account_unregister_library/AccountUnregisterGameRecordFragment").withParcelable("model", AccountUnregisterAgreementFragment.this.infoModel).withParcelable("account_unregister_init_model", AccountUnregisterAgreementFragment.this.initResModel).withString("game_role", AccountUnregisterAgreementFragment.this.gameRole).navigation();
                if (CommonUtils.getCurrentActivity() != null) {
                    accountUnregisterGameRecordFragment.show(CommonUtils.getCurrentActivity().getFragmentManager(), "/gsc_account_unregister_library/AccountUnregisterGameRecordFragment");
                }
            }
        }
    };

    /**
     * Left empty, so the back-key hook takes no action in this dialog.
     */
    @Override
    public void onKeyBackEvent() {
    }
}
