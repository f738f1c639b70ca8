/*
 * Shows a dialog fragment listing customer-service contacts read from FloatingManager's
 * floatingBean through CustomerServiceAdapter. getRootView inflates the layout into the base-class
 * rootView. initFragmentView, which depends on rootView, then finds the views, sizes the content
 * panel for the current orientation, makes the title dismiss the dialog, records an open event and
 * sets the adapter. onConfigurationChanged sizes the panel again for the new orientation.
 * onDestroyView makes the float ball visible again and records a close event.
 */
package com.calvalio.floatball.customerservice;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.annotation.Route;
import com.calvalio.base.utils.DensityUtil;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.floatball.BaseDialogFragment;
import com.calvalio.floatball.FloatingContext;
import com.calvalio.floatball.FloatingManager;
import com.calvalio.floatball.model.FloatingBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/gsc_float_ball_library/CustomerServiceFragment")
public class CustomerServiceFragment extends BaseDialogFragment implements View.OnClickListener {

    public static final String TAG = "CustomerServiceFragment";
    public static ChangeQuickRedirect changeQuickRedirect;
    public LinearLayout contentLayout;
    public ListView listView;
    public CustomerServiceAdapter adapter;
    public View viewTitle;


    /**
     * Portrait sizing: 30dp left and top margins and a fixed 306×340dp panel. It is posted to
     * contentLayout so that it runs on the view's message queue, after the current setup has
     * finished. The cast assumes the panel's parent is a FrameLayout.
     */
    private void portraitView() {
        if (PatchProxy.proxy(new Object[0], this,
                changeQuickRedirect, false, 15134, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        contentLayout.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this,
                        changeQuickRedirect, false, 15140, new Class[0],
                        Void.TYPE).isSupported) {
                    return;
                }
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
                layoutParams.setMargins(DensityUtil.dip2px(FloatingContext.get(), 30)
                        , DensityUtil.dip2px(FloatingContext.get(), 30), 0, 0);
                // applyDimension returns float pixels, which are truncated to an int; at a density
                // of 2.0, 306dp gives 612px.
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 306, getResources().getDisplayMetrics());
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 340, getResources().getDisplayMetrics());
                contentLayout.setLayoutParams(layoutParams);
            }
        });
    }


    /**
     * Landscape sizing: a 30dp left margin, 10dp top and bottom margins, a fixed width of 340dp,
     * and the full height of the parent.
     */
    private void landscapeView() {
        if (PatchProxy.proxy(new Object[0], this,
                changeQuickRedirect, false,
                15135, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        contentLayout.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this,
                        changeQuickRedirect, false, 15141, new Class[0],
                        Void.TYPE).isSupported) {
                    return;
                }
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
                layoutParams.setMargins(DensityUtil.dip2px(FloatingContext.get(), 30), DensityUtil.dip2px(FloatingContext.get(), 10)
                        , 0, DensityUtil.dip2px(FloatingContext.get(), 10));
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 340, getResources().getDisplayMetrics());
                layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                contentLayout.setLayoutParams(layoutParams);
            }
        });

    }

    /**
     * Records one analytics event for the panel: open=true sends "customer_service_show" and false
     * sends "customer_service_close".
     */
    private void trackData(boolean open) {
        if (PatchProxy.proxy(new Object[]{(byte) (open ? 1 : 0)}, this,
                changeQuickRedirect, false,
                15136, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        String item = open ? "customer_service_show" : "customer_service_close";
        //点击位置
        map.put("position", item);
        // The same item string goes into both position and message, and result is always "1".
        map.put("message", item);
        map.put("result", "1");
        UserInfoUtils.trackData("gsc_float_ball_library", "customer_service",
                "customer_service", false, map);
    }

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(
                new Object[]{inflater, container, savedInstanceState}, this,
                changeQuickRedirect, false, 15137,
                new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Sets the base-class flag so the dialog is dismissed when the fragment stops.
        setNeedDissmissOnStop(true);
        // Stored in the base-class rootView field, which initFragmentView reads, so this must run
        // first.
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "gsc_float_customer_service_layout"), container, false);
        return rootView;
    }

    @Override
    public void initFragmentView() {
        if (PatchProxy.proxy(
                new Object[0], this, changeQuickRedirect,
                false, 15138, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Must be assigned before portraitView or landscapeView runs, because their posted
        // runnables read contentLayout.
        contentLayout =   rootView.findViewById(ResourceUtil.getId(getActivity(), "gsc_float_customer_layout"));

        // Any orientation other than portrait, including undefined, gets the landscape layout.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitView();
        } else {
            landscapeView();
        }

        viewTitle       =   rootView.findViewById(ResourceUtil.getId(getActivity(), "gsc_float_customer_title_layout"));
        listView        =   rootView.findViewById(ResourceUtil.getId(getActivity(), "gsc_float_customer_listview"));
        viewTitle.setOnClickListener(this);
        // The open event is recorded before the data checks, so it is sent even when no contacts
        // are shown.
        trackData(true);
        FloatingBean floatingBean = FloatingManager.get().floatingBean;
        // A null bean, a null list or an empty list all leave the ListView without an adapter, so
        // the panel shows only its title.
        if (floatingBean != null) {
            List<FloatingBean.Contact> contactList = floatingBean.getContacts();
            if (contactList != null) {
                if (contactList.size() == 0) {
                    return;
                }
                adapter   =   new CustomerServiceAdapter(getActivity(), contactList);
                listView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onKeyBackEvent() {
        if (PatchProxy.proxy(
                new Object[0], this, changeQuickRedirect,
                false, 15139, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Back closes the dialog; the state-loss variant allows this even after the host has saved
        // its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this,
                changeQuickRedirect, false, 15131,
                new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The listener is only attached to viewTitle, so only a tap on the title closes the panel.
        if (view.getId() == viewTitle.getId()) {
            dismissAllowingStateLoss();
        }
    }


    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(
                new Object[0], this, changeQuickRedirect,
                false, 15132, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The ball is shown again before the base teardown, and the close event is recorded after
        // it.
        FloatingManager.get().setBallVisibility(true, false);
        super.onDestroyView();
        trackData(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 15133, new Class[]{Configuration.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onConfigurationChanged(newConfig);
        // Sizing is applied again from the new configuration's orientation, using the same
        // portrait/landscape split as initFragmentView.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitView();
        } else {
            landscapeView();
        }
    }
}
