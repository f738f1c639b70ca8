/*
 * Shows a share dialog anchored to the bottom of the screen, with an optional notice and rows of
 * platform icons, and shares the image at imagePath to whichever platform is tapped. onCreate
 * injects notice, imagePath and the two services through Router. getRootView then sets up the
 * window and views and calls addChannelViews, which reads a comma-separated channel order from
 * shareService's config. Each show overload posts a 5-second auto-dismiss on handler, and a touch
 * on the root, a close, More or platform tap, or onDestroyView clears that handler. showAll, set
 * by the More icon, decides whether channels spill into the second row.
 */
package com.dorrelix.ui;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.annotation.Route;
import com.base.router.launcher.Router;
import com.base.socializelib.config.SharePlatform;
import com.base.socializelib.interfcace.ShareLisener;
import com.base.socializelib.share.shareparam.ShareImage;
import com.base.socializelib.share.shareparam.ShareParamImage;
import com.calvalio.base.utils.DensityUtil;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.widget.GSImageView;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.floatball.BaseDialogFragment;
import com.calvalio.floatball.api.IFloatingService;
import com.dorrelix.net.SharePresenter;
import com.dorrelix.service.IShareService;

import java.io.File;

/**
 * @name 分享弹窗
 */

@Route(path = "/share/ShareDialogFragment")
public class ShareDialogFragment extends BaseDialogFragment {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set from the "notice" argument; when it is null or empty, the tv_msg text is hidden.
     */
    public String notice;

    /**
     * Set from the "path" argument; shareTo builds a File from it outside its try block, so it
     * must be non-null by the time a platform icon is tapped.
     */
    public String imagePath;

    /**
     * Resolved by route "/share/share"; its config supplies the channel order, and it performs the
     * share. When it is null, addChannelViews adds no icons.
     */
    public IShareService shareService;

    /**
     * Resolved by route; it is only used in onDestroyView.
     */
    public IFloatingService floatingService;

    /**
     * 定时器
     */
    public final Handler handler = new Handler();

    /**
     * 单排图标数量
     */
    public final int COUNT_ROW_MAX = 5;

    /**
     * 是否显示全部
     */
    public boolean showAll = false;

    /**
     * Assigned in getRootView before addChannelViews runs, since addChannelViews clears and fills
     * both rows.
     */
    public TableRow trTop;

    public TableRow trBottom;

    /**
     * Returns early with the proxied result when PatchProxy reports the call as supported;
     * otherwise it builds the whole dialog view.
     */
    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 18483, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Pins the dialog to the bottom centre and makes the window background transparent, so
        // only the inflated layout is visible.
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setAttributes(lp);

        View view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "gsc_fragment_share_dialog"), null);

        // Any touch anywhere on the root cancels the pending auto-dismiss, so a dialog the user is
        // interacting with stays open.
        view.findViewById(ResourceUtil.getId(getActivity(), "rl_root")).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 18496, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                handler.removeCallbacksAndMessages(null);
                // Returning false leaves the touch unconsumed, so child views still receive their
                // clicks.
                return false;
            }
        });

        TextView tvMsg = view.findViewById(ResourceUtil.getId(getActivity(), "tv_msg"));
        tvMsg.setText(notice);
        tvMsg.setVisibility(TextUtils.isEmpty(notice) ? View.GONE : View.VISIBLE);

        view.findViewById(ResourceUtil.getId(getActivity(), "fl_close")).setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18494, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // Clears the timer first, so no dismiss callback is left queued after the dialog has
            // already closed.
            handler.removeCallbacksAndMessages(null);
            dismissAllowingStateLoss();
        });

        trTop = view.findViewById(ResourceUtil.getId(getActivity(), "tr_top"));
        trBottom = view.findViewById(ResourceUtil.getId(getActivity(), "tr_bottom"));

        // Runs after trTop and trBottom are found; otherwise the rows would be null.
        addChannelViews();

        return view;
    }

    /**
     * When PatchProxy reports the call as supported, the method returns and neither injection nor
     * the base onCreate runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 18484, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);

        // Fills notice, imagePath, shareService and floatingService, which getRootView and
        // addChannelViews read later.
        Router.getInstance().inject(this);

        super.setNeedDissmissOnStop(true);
    }

    /**
     * Left empty; all view setup happens in getRootView.
     */
    @Override
    public void initFragmentView() {

    }

    /**
     * Rebuilds both icon rows from the config's channel order. It is called once from getRootView
     * and again after More is tapped. Any exception ends the build silently, keeping whatever
     * icons were already added.
     */
    public final void addChannelViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18485, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // Reduces to shareService or its config being null. In that case it calls
            // SharePresenter.getShareConfig() and returns without adding icons.
            if (shareService == null || shareService != null && shareService.getShareConfig() == null) {
                SharePresenter.getShareConfig();
                return;
            }
            String seq = shareService.getShareConfig().getChannel_seq();

            if (TextUtils.isEmpty(seq)) {
                return;
            }
            // "qq,wechat" gives two channels. A lone "," yields an empty array, so count is 0 and
            // trTop is hidden. Repeated names produce repeated icons.
            String[] channles = seq.split(",");

            int count = channles.length;

            // Needed because a second call after More would otherwise append a duplicate set of
            // icons.
            trTop.removeAllViews();
            trBottom.removeAllViews();

            trTop.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            // The bottom row becomes visible from five channels on, but it only receives icons
            // when showAll is true and there are more than five channels.
            trBottom.setVisibility(count > COUNT_ROW_MAX - 1 ? View.VISIBLE : View.GONE);

            for (int i = 0; i < channles.length; i++) {
                String channel = channles[i];

                ViewGroup group;
                // With showAll, indexes 0 to 4 go to the top row and the rest go to the bottom.
                // Without it, every icon goes to the top.
                if (showAll && i >= COUNT_ROW_MAX) {
                    group = trBottom;
                } else {
                    group = trTop;
                }

                // Unrecognised names add no icon, but they still advance i, so they count toward
                // the More cut-off below.
                switch (channel) {
                    case "friendcircle":
                        addPlatformButton(group, SharePlatform.WEIXIN_CIRCL);
                        break;
                    case "qq":
                        addPlatformButton(group, SharePlatform.QQ);
                        break;
                    case "qqzone":
                        addPlatformButton(group, SharePlatform.QQ_ZONE);
                        break;
                    case "wechat":
                        addPlatformButton(group, SharePlatform.WEIXIN);
                        break;
                    case "bili":
                        addPlatformButton(group, SharePlatform.DYNAMIC);
                        break;
                    case "weibo":
                        addPlatformButton(group, SharePlatform.SINA);
                        break;
                }

                // Example with 7 channels and showAll false: indexes 0 to 3 add icons, then More
                // is appended at i == 3, giving five top icons. With exactly 5 channels, all five
                // are shown and no More icon is added.
                if(!showAll && count > COUNT_ROW_MAX && i == COUNT_ROW_MAX - 2){
                    addMoreButton();
                    return;
                }
            }

        } catch (Exception e) {
        }


    }

    /**
     * Appends the More icon to the top row. Tapping it sets showAll, cancels the auto-dismiss and
     * rebuilds the rows, so the expanded dialog stays open until it is closed.
     */
    public final void addMoreButton() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18487, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ImageView imageView = new GSImageView(getActivity());
        imageView.setImageResource(ResourceUtil.getDrawableId(getActivity(), "gsc_ic_share_more"));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18493, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            showAll = true;
            handler.removeCallbacksAndMessages(null);
            addChannelViews();
        });
        TableRow.LayoutParams params = new TableRow.LayoutParams();
        imageView.setLayoutParams(params);
        // 34 dp square icons with 10 dp left, right and bottom margins, matching
        // addPlatformButton. The fields are set on the same params object already passed to
        // setLayoutParams, before the view is added.
        params.width = DensityUtil.dip2px(getActivity(), 34);
        params.height = DensityUtil.dip2px(getActivity(), 34);
        params.leftMargin = DensityUtil.dip2px(getActivity(), 10);
        params.rightMargin = DensityUtil.dip2px(getActivity(), 10);
        params.bottomMargin = DensityUtil.dip2px(getActivity(), 10);


        trTop.addView(imageView);
    }

    /**
     * Adds one icon for the given platform to the given row. Platforms other than the six handled
     * below get an icon view with no image.
     */
    public final void addPlatformButton(ViewGroup group, SharePlatform platform) {
        if (PatchProxy.proxy(new Object[]{group, platform}, this, changeQuickRedirect, false, 18488, new Class[]{ViewGroup.class, SharePlatform.class}, Void.TYPE).isSupported) {
            return;
        }
        ImageView imageView = new GSImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{platform, v}, this, changeQuickRedirect, false, 18492, new Class[]{SharePlatform.class, View.class}, Void.TYPE).isSupported) {
                return;
            }
            // The timer is cleared and the share is started before the dialog is dismissed, so the
            // share call still has the fragment's activity.
            handler.removeCallbacksAndMessages(null);
            shareTo(platform);
            dismissAllowingStateLoss();
        });
        TableRow.LayoutParams params = new TableRow.LayoutParams();
        imageView.setLayoutParams(params);
        params.width = DensityUtil.dip2px(getActivity(), 34);
        params.height = DensityUtil.dip2px(getActivity(), 34);
        params.leftMargin = DensityUtil.dip2px(getActivity(), 10);
        params.rightMargin = DensityUtil.dip2px(getActivity(), 10);
        params.bottomMargin = DensityUtil.dip2px(getActivity(), 10);
        // The drawable is looked up by resource name through ResourceUtil for each platform.
        switch (platform) {
            case DYNAMIC:
                imageView.setImageResource(ResourceUtil.getDrawableId(getActivity(), "gsc_ic_share_blbl"));
                break;
            case QQ:
                imageView.setImageResource(ResourceUtil.getDrawableId(getActivity(), "gsc_ic_share_qq"));
                break;
            case WEIXIN_CIRCL:
                imageView.setImageResource(ResourceUtil.getDrawableId(getActivity(), "gsc_ic_share_circle"));
                break;
            case WEIXIN:
                imageView.setImageResource(ResourceUtil.getDrawableId(getActivity(), "gsc_ic_share_wechat"));
                break;
            case QQ_ZONE:
                imageView.setImageResource(ResourceUtil.getDrawableId(getActivity(), "gsc_ic_share_qzone"));
                break;
            case SINA:
                imageView.setImageResource(ResourceUtil.getDrawableId(getActivity(), "gsc_ic_share_weibo"));
                break;
        }

        group.addView(imageView);
    }

    /**
     * Wraps the file at imagePath in a ShareParamImage and passes it to shareService. The listener
     * only prints the platform name on success, failure or cancel, and exceptions from share are
     * printed and swallowed.
     */
    public final void shareTo(SharePlatform platform) {
        if (PatchProxy.proxy(new Object[]{platform}, this, changeQuickRedirect, false, 18489, new Class[]{SharePlatform.class}, Void.TYPE).isSupported) {
            return;
        }
        ShareParamImage shareParamImage = new ShareParamImage("", 0L, 0);
        // A null imagePath makes this constructor throw, and this line runs before the try block.
        File file = new File(imagePath);

        shareParamImage.setImage(new ShareImage(file));

        try {
            shareService.share(getActivity(), platform, shareParamImage, new ShareLisener() {
                @Override
                public void onSuccess(String platform, int requestCode) {
                    if (PatchProxy.proxy(new Object[]{platform, new Integer(requestCode)}, this, changeQuickRedirect, false, 18497, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    System.out.println(platform);
                }

                @Override
                public void onFailure(String platform, int requestCode, String msg) {
                    if (PatchProxy.proxy(new Object[]{platform, new Integer(requestCode), msg}, this, changeQuickRedirect, false, 18498, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    System.out.println(platform);
                }

                @Override
                public void onCancel(String platform, int requestCode) {
                    if (PatchProxy.proxy(new Object[]{platform, new Integer(requestCode)}, this, changeQuickRedirect, false, 18499, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    System.out.println(platform);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 销毁页面
     */
    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18486, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroyView();

        // Asks floatingService to switch the floating ball's visibility with both flags true
        // whenever the dialog's view is destroyed.
        floatingService.switchBallVisibility(true, true);

        // Drops any queued auto-dismiss, so it cannot fire after the view is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onKeyBackEvent() {

    }

    /**
     * Both show overloads do the same thing: schedule a dismiss, then show.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        if (PatchProxy.proxy(new Object[]{manager, tag}, this, changeQuickRedirect, false, 18490, new Class[]{FragmentManager.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Example: shown at t = 0 and left untouched, the dialog dismisses itself at t = 5 s. A
        // touch at t = 3 s removes the callback, and the dialog stays open.
        handler.postDelayed(() -> {
            dismissAllowingStateLoss();
        }, 5000);

        super.show(manager, tag);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{transaction, tag}, this, changeQuickRedirect, false, 18491, new Class[]{FragmentTransaction.class, String.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // The timer is posted before super.show, so the 5 seconds count from this call.
        handler.postDelayed(() -> {
            dismissAllowingStateLoss();
        }, 5000);

        return super.show(transaction, tag);
    }
}
