/*
 * Shows a dialog that asks the user to confirm a QR-code login for the current app, then reports
 * the choice to a QR scan service found through the router. onCreate lets the router inject the
 * ticket. getRootView inflates the landscape or portrait layout and stores the activity as
 * mContext. initFragmentView then finds the views, wires both buttons to one shared listener and
 * shows the app label. Refusing hands a code and message to the service and closes the dialog;
 * agreeing sends the ticket to confirmQRLogin and closes only when that call reports success or
 * failure, and a rotation re-inflates the layout and repeats initFragmentView.
 */
package com.briviza;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.launcher.Router;
import com.calvalio.base.constants.EventType;
import com.calvalio.base.interfaces.In2Callback;
import com.calvalio.base.service.ILoginQRScanService;
import com.calvalio.base.track.EventTracker;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.floatball.BaseDialogFragment;

public class LoginQRConfirmFragment extends BaseDialogFragment {
    public static final String TAG = "LoginQRConfirmFragment";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set to the hosting activity in getRootView and null until then; every ResourceUtil id lookup
     * and the app label read depend on it.
     */
    public Context mContext;
    public ImageView imgGameIcon;
    public TextView tvGameInfo, btnRefuse, btnAgree;
    /**
     * Created once in initViewClick and then kept, so after a rotation the same listener is
     * attached to the newly found buttons.
     */
    public View.OnClickListener clickListener;
    /**
     * Filled from the fragment arguments by router injection, and sent unchanged to confirmQRLogin
     * when the user agrees.
     */
    public String ticket;

    public LoginQRConfirmFragment(){}

    /**
     * 获取QR 码扫描接口
     *
     * @return 获取QR 码扫描接口
     */
    private ILoginQRScanService getQRScanService() {
        // Every method here first offers its arguments to PatchProxy; when the returned result is
        // marked supported, that result replaces the method body entirely, and here it is returned
        // as the service.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 18368, new Class[]{}, ILoginQRScanService.class);
        if (proxyResult.isSupported) {
            return (ILoginQRScanService) proxyResult.result;
        }
        // Nothing is cached: each call builds the route and navigates again, so every click
        // resolves the service afresh.
        return (ILoginQRScanService) Router.getInstance().build("/gsc_login_qrcode_library/LoginQRScanServiceImpl").navigation();
    }

    /**
     * 初始化View的一些点击事件
     */
    private void initViewClick() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 18367, new Class[]{}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // Only the first call creates the listener; later initFragmentView calls keep it.
        if (null == clickListener) {
            clickListener = new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    PatchProxyResult proxyResult2 = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 18375, new Class[]{View.class}, Void.TYPE);
                    if (!proxyResult2.isSupported) {
                        // Ids are resolved by resource name on each click and compared with the
                        // clicked view's id; a view matching neither id does nothing.
                        if (view.getId() == ResourceUtil.getId(mContext, "btn_qrcode_refuse")) {
                            // 拒绝扫码授权
                            EventTracker.track("qr_login", "refuse", EventType.CLICK, null);
                            String resultMessage = "\u7528\u6237\u62d2\u7edd\u626b\u7801\u6388\u6743\u767b\u5f55";
                            // The code 710009 is passed as a string together with the message. The
                            // dialog then closes at once, without waiting on the service.
                            getQRScanService().setCallBackBundle(String.valueOf(710009), resultMessage);
                            dismissAllowingStateLoss();
                        } else if (view.getId() == ResourceUtil.getId(mContext, "btn_qrcode_agree")) {
                            // 确认扫码登录
                            EventTracker.track("qr_login", "agree", EventType.CLICK, null);
                            // The dialog stays open while the confirmation is pending. Both
                            // outcomes below close it and differ only in the tracked code.
                            getQRScanService().confirmQRLogin(ticket, new In2Callback() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onSuccess(String str) {
                                    PatchProxyResult proxyResult3 = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 18376, new Class[]{String.class}, Void.TYPE);
                                    if (!proxyResult3.isSupported) {
                                        // isAgree is false here, as in the failure path, so the
                                        // two events are told apart by code alone.
                                        trackData("login_scan_authorization", false);
                                        dismissAllowingStateLoss();
                                    }
                                }

                                @Override
                                public void onFailed(String str) {
                                    PatchProxyResult proxyResult3 = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 18377, new Class[]{String.class}, Void.TYPE);
                                    if (!proxyResult3.isSupported) {
                                        trackData("login_scan_failure", false);
                                        dismissAllowingStateLoss();
                                    }
                                }

                                // Nothing happens on completion, because dismissal already happens
                                // in onSuccess and onFailed.
                                @Override
                                public void onComplete() {
                                }
                            });
                        }
                    }
                }
            };
        }
        // The listener is re-bound on every call because a rotation replaces btnRefuse and
        // btnAgree with new views.
        btnRefuse.setOnClickListener(clickListener);
        btnAgree.setOnClickListener(clickListener);
    }

    private void trackData(String code, boolean isAgree) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{code, new Byte(isAgree ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18371, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
        if (!proxyResult.isSupported) {
            // Forwards to the five-argument trackData with fixed library and event names and the
            // version string "3", the same version the presenter sends in its requests.
            trackData("briviza_library", "login_scan", code, isAgree, "3");
        }
    }

    @Override
    public View getRootView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, 18365, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (!proxyResult.isSupported) {
            // Stored before inflating because initFragmentView looks up ids through mContext, so
            // this method must run before it.
            mContext = getActivity();
            // 2 is Configuration.ORIENTATION_LANDSCAPE, the same constant onConfigurationChanged
            // checks by name; the _h layout is used for landscape and the _v layout for everything
            // else.
            if (getResources().getConfiguration().orientation == 2) {
                return layoutInflater.inflate(ResourceUtil.getLayoutId(getActivity(), "gsc_auth_qrlogin_layout_h"), null);
            }
            return layoutInflater.inflate(ResourceUtil.getLayoutId(getActivity(), "gsc_auth_qrlogin_layout_v"), null);
        }
        return (View) proxyResult.result;
    }

    @Override
    public void initFragmentView() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18366, new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // This runs on every call, so each rotation tracks the page view again.
        EventTracker.track("qr_login", "qr_oauth_page", EventType.VIEW, null);
        imgGameIcon = (ImageView) rootView.findViewById(ResourceUtil.getId(mContext, "img_qrcode_game"));
        tvGameInfo = (TextView) rootView.findViewById(ResourceUtil.getId(mContext, "tv_qrcode_game_info"));
        btnRefuse = (TextView) rootView.findViewById(ResourceUtil.getId(mContext, "btn_qrcode_refuse"));
        btnAgree = (TextView) rootView.findViewById(ResourceUtil.getId(mContext, "btn_qrcode_agree"));
        // Must follow the view lookups, because it attaches the listener to btnRefuse and
        // btnAgree, which are still null before them.
        initViewClick();
        PackageManager packageManager = mContext.getPackageManager();
        ApplicationInfo applicationInfo = mContext.getApplicationInfo();
        // The visible app label, read from this package's own ApplicationInfo, is the name shown
        // to the user.
        String allianceName = packageManager.getApplicationLabel(applicationInfo).toString();
        StringBuffer text = new StringBuffer();
        // The label is wrapped in a colored font tag and the whole string is rendered through
        // Html.fromHtml, so only the label appears in color.
        text.append("\u60a8\u6b63\u5728\u626b\u7801\u767b\u5f55 ").append("<font color='#FF6699'>" + allianceName + "</font>");
        tvGameInfo.setText(Html.fromHtml(text.toString()));
    }

    /**
     * Left empty, so a back key press sends nothing to the scan service from this fragment.
     */
    @Override
    public void onKeyBackEvent() {
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{configuration}, this, changeQuickRedirect, false, 18370, new Class[]{Configuration.class}, Void.TYPE);
        if (!proxyResult.isSupported) {
            super.onConfigurationChanged(configuration);
            // The layout is re-inflated with the skin context for the new orientation, set as the
            // dialog's content and initialized again. Afterward every view field points at a fresh
            // view, while the existing clickListener is reused.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                rootView = LayoutInflater.from(getSkinContext()).inflate(ResourceUtil.getLayoutId(getActivity(), "gsc_auth_qrlogin_layout_h"), null);
            } else {
                rootView = LayoutInflater.from(getSkinContext()).inflate(ResourceUtil.getLayoutId(getActivity(), "gsc_auth_qrlogin_layout_v"), null);
            }
            getDialog().setContentView(rootView);
            initFragmentView();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 18364, new Class[]{Bundle.class}, Void.TYPE);
        if (!proxyResult.isSupported) {
            super.onCreate(bundle);
            // Router injection here fills ticket from the arguments, before any view exists.
            Router.getInstance().inject(this);
        }
    }

    @Override
    public void onPause() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18369, new Class[0], Void.TYPE);
        if (!proxyResult.isSupported) {
            // Only delegates to the base class.
            super.onPause();
        }
    }
}
