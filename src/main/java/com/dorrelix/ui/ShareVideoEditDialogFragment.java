/*
 * Shows a bottom dialog that hands a video file to one of two editing apps, and dismisses itself
 * after five seconds unless the user touches it. Arguments are injected in onCreate. Choosing an
 * app, either by tapping or through the type argument once the view is laid out, first requests
 * third-party configs through ThirdPartyConfigModel. On success or failure, it then opens a deep
 * link, taken from the config or built from a default, and grants the target app access to the
 * file URI. If that launch throws, the config's token is copied to the clipboard and a download
 * page is opened. The loaded configs are kept in thirdPartyConfigs and read by the find methods.
 */
package com.dorrelix.ui;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.TextView;

import com.base.router.facade.annotation.Route;
import com.base.router.launcher.Router;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.floatball.BaseDialogFragment;
import com.calvalio.floatball.api.IFloatingService;
import com.dorrelix.model.ThirdPartyConfig;
import com.dorrelix.model.ThirdPartyConfigModel;

import java.net.URLEncoder;
import java.util.List;

/**
 * The router builds this fragment from this path, and onCreate fills its fields through the
 * generated injector class.
 */
@Route(path = "/share/ShareVideoEditDialogFragment")
public class ShareVideoEditDialogFragment extends BaseDialogFragment {
    public static final String PARAM_NOTICE = "notice";
    public static final String PARAM_FILE_PATH = "file_path";
    public static final String PARAM_FILE_URI = "file_uri";
    public static final String PARAM_TYPE = "type";
    /**
     * These two values are compared with ThirdPartyConfig.getType() in the find methods, not with
     * the type field, which uses "bilibili" and "bcut".
     */
    public static final String TYPE_BILI = "BILI_VIDEO_EDIT";
    public static final String TYPE_BCUT = "BCUT_VIDEO_EDIT";

    public String notice;
    public String filePath;
    public String fileUri;
    /**
     * "bilibili" or "bcut" hides the content and starts that app's launch without a tap; any other
     * non-empty value only hides the content, and the five-second auto-dismiss still closes the
     * dialog.
     */
    public String type;
    /**
     * Set by the injector; onDestroyView calls it with no null check.
     */
    public IFloatingService floatingService;


    /**
     * 默认的B站下载地址（有解析地址时，不起作用）
     */
    public static final String URL_DEFAULT_BILI_DOWNLOAD = "https://app.bilibili.com/";


    /**
     * B站拉起失败情况的下载地址（有解析地址时，不起作用）
     */
    public static final String URL_DEFUALT_BCUT_DOWNLOAD = "https://bcut.bilibili.cn/";

    /**
     * Null until a config request succeeds, and set back to null when one fails; the find methods
     * treat null as having no config.
     */
    public List<ThirdPartyConfig> thirdPartyConfigs;

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window gravity and a transparent background are set here, so only the inflated layout
        // shows, pinned to the bottom centre.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(params);
        // Layout and view ids are looked up by name through ResourceUtil at runtime; the layout is
        // inflated without a parent.
        View view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "gsc_fragment_share_video_edit_dialog"), null);
        View rootView = view.findViewById(ResourceUtil.getId(getActivity(), "rl_root"));
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch cancels the pending auto-dismiss
                getHandler().removeCallbacksAndMessages(null);
                // Returning false leaves the touch unconsumed, so the buttons inside still get
                // their clicks.
                return false;
            }
        });
        TextView tvMsg = view.findViewById(ResourceUtil.getId(getActivity(), "tv_msg"));
        tvMsg.setText(notice);
        // The message line is hidden when notice is null or empty.
        tvMsg.setVisibility(TextUtils.isEmpty(notice) ? View.GONE : View.VISIBLE);

        view.findViewById(ResourceUtil.getId(getActivity(), "fl_close")).setOnClickListener(v -> {
            getHandler().removeCallbacksAndMessages(null);
            dismissAllowingStateLoss();
        });

        // The row and the icon of each app trigger the same action, and each first clears the
        // pending auto-dismiss so the dialog is not closed while the config request is in flight.
        view.findViewById(ResourceUtil.getId(getActivity(), "ll_blbl")).setOnClickListener(v -> {
            getHandler().removeCallbacksAndMessages(null);
            loadAndOpenBilibili(this);
        });
        view.findViewById(ResourceUtil.getId(getActivity(), "iv_blbl")).setOnClickListener(v -> {
            getHandler().removeCallbacksAndMessages(null);
            loadAndOpenBilibili(this);
        });
        view.findViewById(ResourceUtil.getId(getActivity(), "ll_bcut")).setOnClickListener(v -> {
            getHandler().removeCallbacksAndMessages(null);
            loadAndOpenBcut(this);
        });
        view.findViewById(ResourceUtil.getId(getActivity(), "iv_bcut")).setOnClickListener(v -> {
            getHandler().removeCallbacksAndMessages(null);
            loadAndOpenBcut(this);
        });
        // Posted so that it runs after the view is attached; for the two known type values the app
        // is opened with no user input.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(type)) {
                    view.setVisibility(View.GONE);
                    switch (type) {
                        case "bilibili":
                            getHandler().removeCallbacksAndMessages(null);
                            loadAndOpenBilibili(ShareVideoEditDialogFragment.this);
                            break;
                        case "bcut":
                            getHandler().removeCallbacksAndMessages(null);
                            loadAndOpenBcut(ShareVideoEditDialogFragment.this);
                            break;
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void initFragmentView() {

    }

    @Override
    public void onKeyBackEvent() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Router.getInstance().inject(this);
        super.setNeedDissmissOnStop(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Shows the floating ball again when the dialog's view goes away.
        floatingService.switchBallVisibility(true, true);
        // The handler is static and shared by all instances, so this also drops callbacks that
        // other instances posted.
        getHandler().removeCallbacksAndMessages(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The auto-dismiss is also posted in both show methods, so two five-second timers can be
        // pending; both only call dismissAllowingStateLoss, and one touch or click clears them
        // all.
        getHandler().postDelayed(this::dismissAllowingStateLoss, 5000);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        getHandler().postDelayed(this::dismissAllowingStateLoss, 5000);
        super.show(manager, tag);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        getHandler().postDelayed(this::dismissAllowingStateLoss, 5000);
        return super.show(transaction, tag);
    }

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * first loads this class.
     */
    public static final Handler handler = new Handler();

    public static Handler getHandler() {
        return handler;
    }

    /**
     * These static entry points forward to the instance method that loads configs before opening
     * the app.
     */
    public static void loadAndOpenBilibili(ShareVideoEditDialogFragment fragment) {
        fragment.loadConfigsForBilibili();
    }

    /**
     * Success and failure both lead to openBilibili, so a launch is always attempted, with
     * built-in defaults when no config could be loaded.
     */
    public final void loadConfigsForBilibili() {
        loadThirdPartyConfigs(new ModelCallback() {
            @Override
            public void onSuccess(Object result) {
                openBilibilFromCallback(ShareVideoEditDialogFragment.this);
            }

            @Override
            public void onFailure(String message, int code) {
                openBilibilFromCallback(ShareVideoEditDialogFragment.this);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public static void loadAndOpenBcut(ShareVideoEditDialogFragment fragment) {
        fragment.loadConfigsForBcut();
    }

    public final void loadConfigsForBcut() {
        loadThirdPartyConfigs(new ModelCallback() {
            @Override
            public void onSuccess(Object result) {
                openBcutFromCallback(ShareVideoEditDialogFragment.this);
            }

            @Override
            public void onFailure(String message, int code) {
                openBcutFromCallback(ShareVideoEditDialogFragment.this);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public static void openBilibilFromCallback(ShareVideoEditDialogFragment fragment) {
        fragment.openBilibili();
    }

    public static void openBcutFromCallback(ShareVideoEditDialogFragment fragment) {
        fragment.openBcut();
    }

    /**
     * Builds the default edit link with a timestamp and filePath, URL-encodes it as UTF-8 and
     * passes it to the model. The result is stored before the caller's callback runs, and callers
     * receive only null or ("", -1), so they can tell success from failure and nothing more. A
     * synchronous exception from encoding or execute is also reported as onFailure, without
     * resetting thirdPartyConfigs. Both app flows use this same request.
     */
    public final void loadThirdPartyConfigs(ModelCallback callback) {
        Uri.Builder builder = Uri.parse("bilibili://uper/user_center/share_archive_edit").buildUpon();
        builder.appendQueryParameter("tm", String.valueOf(System.currentTimeMillis()));
        builder.appendQueryParameter("uri",filePath);
        Uri scheme = builder.build();
        try {
            ThirdPartyConfigModel model = new ThirdPartyConfigModel();
            model.execute(URLEncoder.encode(scheme.toString(),"UTF-8"), new ModelCallback<List<ThirdPartyConfig>>() {
                @Override
                public void onSuccess(List<ThirdPartyConfig> result) {
                    thirdPartyConfigs = result;
                    callback.onSuccess(null);
                }

                @Override
                public void onFailure(String message, int code) {
                    thirdPartyConfigs = null;
                    callback.onFailure("", -1);
                }

                @Override
                public void onComplete() {
                    callback.onComplete();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure("", -1);
        }
    }

    /**
     * Returns at once when the fragment is detached, and in that case does not dismiss. A
     * configured scheme is used as it is, and only the default link carries tm and filePath.
     */
    public final void openBilibili() {
        if (getActivity() == null) return;
        try {
            String scheme = findScheme(TYPE_BILI);
            Uri uri;
            if (TextUtils.isEmpty(scheme)) {
                Uri.Builder builder = Uri.parse("bilibili://uper/user_center/share_archive_edit").buildUpon();
                builder.appendQueryParameter("tm", String.valueOf(System.currentTimeMillis()));
                builder.appendQueryParameter("uri",filePath);
                uri = builder.build();
            } else {
                uri = Uri.parse(scheme);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // The file URI travels as ClipData with read and write grant flags, so the receiving
            // app is allowed to open that content URI.
            intent.setClipData(ClipData.newRawUri("", Uri.parse(fileUri)));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivity(intent);
        } catch (Exception e) {
            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("text", findToken(TYPE_BILI)));
            String url = findDownloadUrl(TYPE_BILI);
            if (TextUtils.isEmpty(url)) url = URL_DEFAULT_BILI_DOWNLOAD;
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (Exception e2) {
            }

        }
        // Runs after either branch, so the dialog closes whether or not an app opened.
        dismissAllowingStateLoss();
    }

    /**
     * Unlike openBilibili, the link is built outside the try, and video_path=filePath is appended
     * even to a configured scheme.
     */
    public final void openBcut() {
        if (getActivity() == null) return;
        String scheme = findScheme(TYPE_BCUT);
        Uri uri;
        if (TextUtils.isEmpty(scheme)) {
            uri = Uri.parse("bcutthirdparty://studio/editor_home").buildUpon()
                    .appendQueryParameter("material_source_key","0x1110")
                    .appendQueryParameter("video_path", filePath).build();
            // With no configured scheme, scheme takes the full default link so that the token
            // substitution below has a value. With a configured scheme, it keeps the bare
            // configured string, without video_path.
            scheme = uri.toString();
        } else {
            uri = Uri.parse(scheme).buildUpon()
                    .appendQueryParameter("video_path", filePath).build();
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setClipData(ClipData.newRawUri("", Uri.parse(fileUri)));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivity(intent);
        } catch (Exception e) {
            String token = findToken(TYPE_BCUT);
            if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(token) && token.contains("$scheme")) {
                token = token.replace("$scheme", scheme);
            }
            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("text", token));
            String url = findDownloadUrl(TYPE_BCUT);
            if (TextUtils.isEmpty(url)) url = URL_DEFUALT_BCUT_DOWNLOAD;
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (Exception e2) {
            }
        }
        dismissAllowingStateLoss();
    }

    /**
     * The three find methods scan the list in order, and the first config whose type equals the
     * argument wins. They return null when the list is null or nothing matches, and
     * TextUtils.equals also accepts a null type.
     */
    public final String findDownloadUrl(String type) {
        if (thirdPartyConfigs != null) {
            for (ThirdPartyConfig item : thirdPartyConfigs) {
                if (TextUtils.equals(type, item.getType())) {
                    return item.getDownloadUrl();
                }
            }
        }
        return null;
    }

    public final String findToken(String type) {
        if (thirdPartyConfigs != null) {
            for (ThirdPartyConfig item : thirdPartyConfigs) {
                if (TextUtils.equals(type, item.getType())) {
                    return item.getToken();
                }
            }
        }
        return null;
    }

    public final String findScheme(String type) {
        if (thirdPartyConfigs != null) {
            for (ThirdPartyConfig item : thirdPartyConfigs) {
                if (TextUtils.equals(type, item.getType())) {
                    return item.getScheme();
                }
            }
        }
        return null;
    }
}
