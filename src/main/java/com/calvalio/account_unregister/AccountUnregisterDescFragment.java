/*
 * Shows the first account-unregister dialog. On view creation it loads the current user, asks
 * AccountUnregisterPresenter for the unregister init data, and then either reveals the
 * server-supplied tips or closes itself. The router injector fills gameRole and
 * routeProcessService beforehand, while initEvent and its callback fill userInfoModel and
 * initResModel, which the click handler later reads. The apply button leads on to the agreement
 * fragment. When the server reports unregistering as disabled, the outcome is sent through
 * routeProcessService and the key_account_unregister callback instead.
 */
package com.calvalio.account_unregister;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.callback.CallbackManager;
import com.base.router.facade.annotation.Route;
import com.base.router.launcher.Router;
import com.calvalio.account_unregister.model.AccountUnregisterInitResModel;
import com.calvalio.account_unregister.presenter.AccountUnregisterPresenter;
import com.calvalio.base.db.UserDbManager;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.ICommonApiService;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.base.utils.CustomClickListener;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.floatball.BaseDialogFragment;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/gsc_account_unregister_library/AccountUnregisterDescFragment")
public class AccountUnregisterDescFragment extends BaseDialogFragment {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Resolved from /auth/close_account by the injector and may be null, so every use is guarded.
     */
    public RouteProcessService routeProcessService;
    public RelativeLayout titleLayout;
    public LinearLayout contentLayout;
    public LinearLayout submitLayout;
    public ImageView backIv;
    public ImageView closeIv;
    public TextView applyUnregisterTv;
    public TextView aihelpUnregisterTv;
    public TextView unregisterDescTv;
    public ProgressBar loadingPb;
    /**
     * Current user read in initEvent; null means nobody is logged in and blocks the apply flow.
     */
    public UserInfoModel userInfoModel;
    /**
     * Set only when init succeeds with unregistering enabled and a usable contact or login type;
     * otherwise it stays null and is forwarded as is to the agreement fragment.
     */
    public AccountUnregisterInitResModel initResModel;
    /**
     * Copied from the game_role argument by the injector and passed on to the agreement fragment
     * and the customer-service page.
     */
    public String gameRole;

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When a patch installed through changeQuickRedirect supports this call, its result is
        // returned and no layout is inflated; every method here starts with the same check.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 12096, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        setNeedAttchBall(true);
        // The layout is resolved by name at runtime, so getDialog() must already exist when the
        // root view is built.
        return inflater.inflate(ResourceUtil.getLayoutId(getDialog().getContext(), "gsc_activity_account_unregister_desc"), container, false);
    }

    @Override
    public void initFragmentView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12097, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        titleLayout = (RelativeLayout) rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "lay_gsc_account_unregister_desc_title"));
        contentLayout = (LinearLayout) rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "ll_gsc_account_unregister_desc_content"));
        submitLayout = (LinearLayout) rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "ll_gsc_account_unregister_submit"));
        // Back and close buttons are searched for inside the title bar, not in the whole root
        // view.
        backIv = titleLayout.findViewById(ResourceUtil.getId(getDialog().getContext(), "iv_gs_title_back"));
        closeIv = titleLayout.findViewById(ResourceUtil.getId(getDialog().getContext(), "iv_gs_title_close"));
        applyUnregisterTv = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tc_gsc_account_unregister_apply"));
        aihelpUnregisterTv = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tc_gsc_account_unregister_aihelp"));
        unregisterDescTv = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_gsc_account_unregister_desc"));
        loadingPb = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "pb_gsc_account_unregister_loading"));
        applyUnregisterTv.setOnClickListener(clickListener);
        aihelpUnregisterTv.setOnClickListener(clickListener);
        closeIv.setOnClickListener(clickListener);
        backIv.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(View view2, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view2, savedInstanceState}, this, changeQuickRedirect, false, 12098, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view2, savedInstanceState);
        // initEvent relies on the views found in initFragmentView being set by this point.
        initEvent();
    }

    private void initEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12099, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Starts in a loading state: the spinner shows and the content stays hidden until a
        // successful init reveals it.
        loadingPb.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        userInfoModel = UserDbManager.getInstance().getCurrentUser();
        AccountUnregisterPresenter accountUnregisterPresenter = new AccountUnregisterPresenter();
        // Both a stored user and a non-empty access_key are required; otherwise no request is
        // sent.
        if (userInfoModel != null && !TextUtils.isEmpty(userInfoModel.access_key)) {
            submitLayout.setVisibility(View.VISIBLE);
            accountUnregisterPresenter.accountUnregisterInit(new com.calvalio.base.mvp.ModelCallback<AccountUnregisterInitResModel>() {
                @Override
                public void onSuccess(AccountUnregisterInitResModel accountUnregisterInitResModel) {
                    if (PatchProxy.proxy(new Object[]{accountUnregisterInitResModel}, this, changeQuickRedirect, false, 12101, new Class[]{AccountUnregisterInitResModel.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Responses that arrive after the dialog was dismissed or hidden are dropped,
                    // so no view of a closed dialog is touched.
                    if (getDialog() != null && getDialog().isShowing() && getDialog().getContext() != null) {
                        loadingPb.setVisibility(View.GONE);
                        if (accountUnregisterInitResModel != null && accountUnregisterInitResModel.data != null && accountUnregisterInitResModel.data.user_info != null) {
                            // Only the exact string "true" enables unregistering; any other value,
                            // including null, takes the disabled branch.
                            if ("true".equals(accountUnregisterInitResModel.data.enabled)) {
                                // Continues when the server has a mobile number or email for the
                                // user, or when the local login_type is "10" or "11". For example,
                                // an empty mobile, an empty email and login_type "10" still
                                // proceeds.
                                if(!TextUtils.isEmpty(accountUnregisterInitResModel.data.user_info.mobile)||
                                        !TextUtils.isEmpty(accountUnregisterInitResModel.data.user_info.email)||
                                        userInfoModel.login_type.equals("10")||
                                        userInfoModel.login_type.equals("11")) {
                                    initResModel = accountUnregisterInitResModel;
                                    contentLayout.setVisibility(View.VISIBLE);
                                    // tips is HTML text from the server, rendered into the
                                    // description view.
                                    unregisterDescTv.setText(Html.fromHtml(accountUnregisterInitResModel.data.tips));
                                }else{
                                    // With no contact and no matching login type, the account
                                    // cannot go on, so the code shows an error toast and closes.
                                    Toast.makeText(CommonUtils.getApplication(), "账号异常请重试", Toast.LENGTH_SHORT).show();
                                    dismissAllowingStateLoss();
                                }
                            } else {
                                // Dismisses first, then reports a fixed JSON payload with enabled
                                // false under the data key, to the route service if present and to
                                // the shared callback.
                                dismissAllowingStateLoss();
                                String data = "{\"enabled\":\"false\"}";
                                Bundle bundle = new Bundle();
                                bundle.putString("data", data);
                                if (routeProcessService != null) {
                                    routeProcessService.notifyFinish(bundle);
                                }
                                // The ending fragment uses this same key for a finished
                                // unregister, so receivers tell the cases apart by the enabled
                                // field.
                                CallbackManager.getInstance().getCallback().callback("key_account_unregister", bundle);
                            }
                        } else {
                            // On a malformed response, loading stops but the dialog stays open
                            // with its content hidden.
                            Toast.makeText(CommonUtils.getApplication(), "数据异常请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(String str, int i) {
                    if (PatchProxy.proxy(new Object[]{str, new Integer(i)}, this, changeQuickRedirect, false, 12102, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Same staleness guard as onSuccess; on failure the server message is shown
                    // and the dialog closes.
                    if (getDialog() != null && getDialog().isShowing() && getDialog().getContext() != null) {
                        loadingPb.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.GONE);
                        Toast.makeText(getDialog().getContext(), str, Toast.LENGTH_SHORT).show();
                        dismissAllowingStateLoss();
                    }
                }

                @Override
                public void onComplete() {
                }
            });
            return;
        }
        // Reached without a logged-in user: the dialog stays open with its content hidden and
        // shows only a toast.
        loadingPb.setVisibility(View.GONE);
        Toast.makeText(CommonUtils.getApplication(), "请登录后重试", Toast.LENGTH_SHORT).show();
    }

    public CustomClickListener clickListener = new CustomClickListener() {
        @Override
        public void onCustomClick(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 12104, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // Views are matched by id, so each button needs a distinct id.
            if (view.getId() == applyUnregisterTv.getId()) {
                // The dialog closes before the login check, so a missing user ends the flow with
                // just a toast.
                dismissAllowingStateLoss();
				if (userInfoModel == null) {
                    Toast.makeText(CommonUtils.getApplication(), "请登录后重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Hands the user, the stored init response (null if init never succeeded) and
                // gameRole to the agreement fragment.
                DialogFragment agreementDf = (DialogFragment)Router.getInstance().build("/gsc_account_unregister_library/AccountUnregisterAgreementFragment").withParcelable("model",userInfoModel).withParcelable("account_unregister_init_model",initResModel).withString("game_role",gameRole).navigation();
                // Without a current activity the agreement dialog is built but never shown.
                if (CommonUtils.getCurrentActivity() != null){
                    agreementDf.show(CommonUtils.getCurrentActivity().getFragmentManager(), "/gsc_account_unregister_library/AccountUnregisterAgreementFragment");
                }
            } else if (view.getId() == closeIv.getId()) {
                dismissAllowingStateLoss();
            } else if(view.getId() == aihelpUnregisterTv.getId()){
                // Opens the customer-service web page with role_name set to gameRole. Any
                // Throwable from resolving the service or opening the page is caught and reported
                // with a toast.
                dismissAllowingStateLoss();
                try {
                    Map<String, String> map = new HashMap<>();
                    map.put("role_name",gameRole);
                    ICommonApiService apiService = (ICommonApiService) Router.getInstance().build("/gsc_android_library/CommonApiUtils").navigation();
                    apiService.openWebContainer(CommonUtils.getCurrentActivity(), "http://game.example/sdk/aihelp/", true, map, true, null);
                }catch (Throwable e){
                    Toast.makeText(CommonUtils.getApplication(), "打开客服异常", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * The body is empty, so this fragment adds no back-key handling of its own.
     */
    @Override
    public void onKeyBackEvent() {

    }
}
