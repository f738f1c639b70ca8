/*
 * Shows the account-deletion step that lists the game roles tied to the account, then routes the
 * user back or forward in the deletion flow. Three extras arrive through injection: the user
 * model, a JSON string of roles and the init response model. initFragmentView binds views and
 * click handlers, and onViewCreated then calls initEvent, which fills the header and parses the
 * role JSON into the list adapter. Every navigation dismisses this dialog and opens the next one
 * with the same three extras, so the flow's state is handed along from screen to screen.
 */
package com.calvalio.account_unregister;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.router.facade.annotation.Autowired;
import com.base.router.facade.annotation.Route;
import com.base.router.launcher.Router;
import com.calvalio.account_unregister.model.AccountUnregisterGameRoleModel;
import com.calvalio.account_unregister.model.AccountUnregisterInitResModel;
import com.calvalio.account_unregister.view.AccountUnregisterGameRoleListViewAdapter;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.base.utils.CustomClickListener;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.floatball.BaseDialogFragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

@Route(path = "/gsc_account_unregister_library/AccountUnregisterGameRecordFragment")
public class AccountUnregisterGameRecordFragment extends BaseDialogFragment {

    public TextView abandonGameTv, roleDescTv, userNameTv;
    public ListView recordListView;

    public ImageView backIv, closeIv, userIconIv;

    /**
     * Dispatches by view id: back returns to the agreement screen, close only dismisses, and the
     * abandon text moves on to the verify screen. Comparing against the bound views' ids means
     * initFragmentView must have run before any click.
     */
    public CustomClickListener clickListener = new CustomClickListener() {
        @Override
        public void onCustomClick(View view) {
            if (view.getId() == backIv.getId()) {
                // Dismissing with state loss allowed keeps the switch from throwing if the
                // activity state was already saved; the next dialog is shown separately.
                dismissAllowingStateLoss();
                DialogFragment dialogFragment = (DialogFragment) Router.getInstance()
                        .build("/gsc_account_unregister_library/AccountUnregisterAgreementFragment")
                        .withString("game_role", gameRole)
                        .withParcelable("model", userInfoModel)
                        .withParcelable("account_unregister_init_model", initResModel)
                        .navigation();
                // When no current activity is found, the routed fragment is built but never shown,
                // so the user is left with no dialog.
                if (CommonUtils.getCurrentActivity() != null) {
                    dialogFragment.show((CommonUtils.getCurrentActivity()).getFragmentManager(), "/gsc_account_unregister_library/AccountUnregisterAgreementFragment");
                }
            } else if (view.getId() == closeIv.getId()) {
                dismissAllowingStateLoss();
            } else if (view.getId() == abandonGameTv.getId()) {
                dismissAllowingStateLoss();
                // Same three extras as the back route, so the verify screen can rebuild this list
                // if the user comes back.
                DialogFragment dialogFragment = (DialogFragment) Router.getInstance()
                        .build("/gsc_account_unregister_library/AccountUnregisterVerifyFragment")
                        .withString("game_role", gameRole)
                        .withParcelable("model", userInfoModel)
                        .withParcelable("account_unregister_init_model", initResModel)
                        .navigation();
                if (CommonUtils.getCurrentActivity() != null) {
                    dialogFragment.show((CommonUtils.getCurrentActivity()).getFragmentManager(), "/gsc_account_unregister_library/AccountUnregisterVerifyFragment");
                }
            }
        }
    };

    @Autowired(name = "model")
    public UserInfoModel userInfoModel;

    @Autowired(name = "game_role")
    public String gameRole;

    /**
     * Resolved by route path in the injector rather than read from the arguments, unlike the other
     * three fields.
     */
    @Autowired(name = "/auth/close_account")
    public RouteProcessService routeProcessService;

    @Autowired(name = "account_unregister_init_model")
    public AccountUnregisterInitResModel initResModel;

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setNeedAttchBall(true);
        return inflater.inflate(ResourceUtil.getLayoutId(getDialog().getContext(), "gsc_activity_account_unregister_game_record"), container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initEvent();
    }

    public void initEvent() {
        // The header falls back to uid when uname is empty, and is skipped entirely if no user
        // model was passed.
        if (userInfoModel != null) {
            userIconIv.setEnabled(false);
            userNameTv.setText(!TextUtils.isEmpty(userInfoModel.uname) ? userInfoModel.uname : userInfoModel.uid);
            UserInfoUtils.setImage(userIconIv, userInfoModel, getDialog().getContext());
        }
        // With no role JSON, the description and list are hidden but still take up space
        // (INVISIBLE, not GONE), so the dialog's size does not change.
        if (TextUtils.isEmpty(gameRole)) {
            roleDescTv.setVisibility(View.INVISIBLE);
            recordListView.setVisibility(View.INVISIBLE);
            return;
        }
        Type type = new TypeToken<List<AccountUnregisterGameRoleModel>>() {
        }.getType();
        List<AccountUnregisterGameRoleModel> list = new Gson().fromJson(gameRole, type);
        // A null parse result is handled the same way as a missing extra.
        if (list == null) {
            roleDescTv.setVisibility(View.INVISIBLE);
            recordListView.setVisibility(View.INVISIBLE);
            return;
        }
        // Spacing depends on the count: exactly two roles add 12dp of top padding, three or more
        // set a 3dp divider, and one or zero keep the list defaults. At a density of 2.0, 12dp
        // becomes 24 px; the int cast drops any fraction.
        if (list.size() == 2) {
            recordListView.setPadding(0, (int) TypedValue.
                            applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics()),
                    0, 0);
        } else if (list.size() > 2) {
            recordListView.setDividerHeight((int) TypedValue.
                    applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));
        }
        // The adapter is built with getSkinContext(), while the view and string lookups here use
        // the dialog context.
        AccountUnregisterGameRoleListViewAdapter adapter = new AccountUnregisterGameRoleListViewAdapter(getSkinContext(), list);
        recordListView.setAdapter(adapter);
    }


    /**
     * Resolves every view by resource name at runtime rather than by R constants, and wires the
     * three clickable views to the shared listener.
     */
    @Override
    public void initFragmentView() {
        backIv = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "iv_gs_title_back"));
        closeIv = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "iv_gs_title_close"));
        userIconIv = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "iv_gsc_account_unregister_user_icon"));
        userNameTv = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_gsc_account_unregister_user_name"));
        abandonGameTv = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_gsc_account_unregister_record_abandon"));
        recordListView = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "lv_gsc_account_unregister_game_record"));
        roleDescTv = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_gsc_account_unregister_desc"));
        abandonGameTv.setOnClickListener(clickListener);
        backIv.setOnClickListener(clickListener);
        closeIv.setOnClickListener(clickListener);
    }

    /**
     * Left empty, so this hook adds no navigation for the back key; returning to the agreement
     * screen goes through the back icon.
     */
    @Override
    public void onKeyBackEvent() {

    }

}
