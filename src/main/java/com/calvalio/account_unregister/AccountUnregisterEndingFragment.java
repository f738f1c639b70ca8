/*
 * Shows the final unregister screen after the apply step. It displays the server warning, logs the
 * user out locally at once, and waits for the continue button. The injector supplies applyResModel
 * and routeProcessService before the view is built. Pressing continue closes the dialog and
 * reports enabled true with the voucher number through routeProcessService and the
 * key_account_unregister callback.
 */
package com.calvalio.account_unregister;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.callback.CallbackManager;
import com.base.router.facade.annotation.Route;
import com.base.trackingdata.Track;
import com.calvalio.account_unregister.model.AccountUnregisterApplyResModel;
import com.calvalio.base.db.UserDbManager;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.utils.CustomClickListener;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.utils.TagUtils;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.floatball.BaseDialogFragment;
import com.calvalio.base.model.UpDataModel;
import com.calvalio.phone_login.utils.LoginCookieManager;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/gsc_account_unregister_library/AccountUnregisterEndingFragment")
public class AccountUnregisterEndingFragment extends BaseDialogFragment {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    public RouteProcessService routeProcessService;
    /**
     * Apply response from the previous step; it may be null, and its data is checked before use.
     */
    public AccountUnregisterApplyResModel applyResModel;
    public ImageView backIv;
    public ImageView closeIv;
    public TextView continueTv;
    public TextView warningTv;

	@Override
	public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A patch installed through changeQuickRedirect can supply the view instead; each method
        // here has the same early-return check.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 12107, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        setNeedAttchBall(true);
		return inflater.inflate(ResourceUtil.getLayoutId(getDialog().getContext(), "gsc_activity_account_unregister_ending"), container, false);
	}
    
    @Override
    public void initFragmentView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12108, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Unlike on the description screen, back and close are looked up in the whole root view.
        backIv = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "iv_gs_title_back"));
        closeIv = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "iv_gs_title_close"));
        warningTv = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_gsc_account_unregister_ending_warning"));
        continueTv = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_gsc_account_unregister_ending_continue"));
        continueTv.setOnClickListener(clickListener);
        backIv.setVisibility(View.GONE);
    }
	
	@Override
    public void onViewCreated(View view2, Bundle savedInstanceState) {
	    if (PatchProxy.proxy(new Object[]{view2, savedInstanceState}, this, changeQuickRedirect, false, 12109, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view2, savedInstanceState);
	    initEvent();
    }
    
    private void initEvent(){
	    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12110, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both title buttons are hidden, so the continue button is the only on-screen exit.
        backIv.setVisibility(View.GONE);
        closeIv.setVisibility(View.GONE);
        // Tips are set only when present; otherwise the layout's own text stays.
        if(applyResModel!=null&&applyResModel.data!=null){
            warningTv.setText(Html.fromHtml(applyResModel.data.tips));
        }
        // Local logout runs as soon as the screen opens, in this order: agreement tag, offline
        // tracking, stored user, cached UpDataModel info, cookies, then a login track of "0" and
        // "0". An Exception in any step skips the remaining steps and is only printed.
        try {
            TagUtils.removeInitialAgreementTag();
            UserInfoUtils.trackData("sdk_offline");
            UserDbManager.getInstance().remove();
            UpDataModel.setInfo(null);
            LoginCookieManager.clearCookies(getDialog().getContext());
            Track.getInstance().trackLogin("0", "0");
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    
    public CustomClickListener clickListener = new CustomClickListener() {
	    @Override
        public void onCustomClick(View view) {
	        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 12112, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
	        if(view.getId() == continueTv.getId()){
	            dismissAllowingStateLoss();
                Bundle bundle = new Bundle();
                // Defaults to an empty voucher when the apply response or its data is missing.
                String voucherNo = "";
                if(applyResModel!=null&&applyResModel.data!=null)
                    voucherNo = applyResModel.data.voucher_no;
                JSONObject object = new JSONObject();
                try {
                    // org.json drops a key whose value is null, so a null voucher_no from the
                    // server leaves that key out of the payload.
                    object.put("enabled", "true");
                    object.put("voucher_no", voucherNo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                bundle.putString("data", object.toString());
                if (routeProcessService != null) {
                    routeProcessService.notifyFinish(bundle);
                }
                // The description fragment uses this same key when unregistering is disabled; here
                // enabled is "true".
                CallbackManager.getInstance().getCallback().callback("key_account_unregister", bundle);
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
