package com.calvalio.networkprobe.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvalio.base.BaseActivity;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.utils.RealTimeThreadPool;
import com.calvalio.base.utils.ResourceUtil;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Checks whether the SDK's servers can be reached: for every host of the login, general, pay and
 * register host lists it resolves the name and opens a connection to its port, and lists how
 * long each took or why it failed. The player's uid is shown with the results, so that they can
 * be handed to customer service; the start button takes the theme colour it is given.
 */
public class NetworkProbeActivity extends BaseActivity {

    private static final String EXTRA_THEME_COLOR = "theme_color";
    private static final String EXTRA_UID = "uid";
    private static final int CONNECT_TIMEOUT_MILLIS = 5000;

    public ImageView backButton;
    public ImageView closeButton;
    public ImageView logoImage;
    public LinearLayout smallTitleLayout;
    public TextView smallTitleText;
    public TextView uidText;
    public TextView resultText;
    public TextView startButton;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean probing;

    /**
     * The intent that opens the probe with the theme colour ("#rrggbb") and the uid to show (may be
     * null).
     */
    public static Intent getIntent(Context context, String themeColor, String uid) {
        Intent intent = new Intent(context, NetworkProbeActivity.class);
        intent.putExtra(EXTRA_THEME_COLOR, themeColor);
        intent.putExtra(EXTRA_UID, uid);
        return intent;
    }

    @Override
    public int initLayout() {
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_network_probe");
    }

    @Override
    public void initView() {
        backButton = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));
        closeButton = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_close"));
        logoImage = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_logo"));
        smallTitleLayout = findViewById(ResourceUtil.getId(mContext, "ll_gs_title_logo_small"));
        smallTitleText = findViewById(ResourceUtil.getId(mContext, "tv_gs_title_logo_small"));
        uidText = findViewById(ResourceUtil.getId(mContext, "tv_gsc_probe_uid"));
        resultText = findViewById(ResourceUtil.getId(mContext, "tv_gsc_probe_result"));
        startButton = findViewById(ResourceUtil.getId(mContext, "tv_gsc_probe_start"));
    }

    @Override
    public void initTitle() {
        logoImage.setVisibility(View.GONE);
        closeButton.setVisibility(View.INVISIBLE);
        smallTitleLayout.setVisibility(View.VISIBLE);
        smallTitleText.setText(ResourceUtil.getStringId(mContext, "gsc_string_network_probe"));
    }

    @Override
    public void initEvent() {
        String uid = getIntent().getStringExtra(EXTRA_UID);
        uidText.setText(ResourceUtil.getString(mContext, "gsc_string_network_probe_uid",
                TextUtils.isEmpty(uid) ? "-" : uid));
        try {
            startButton.setTextColor(Color.parseColor(getIntent().getStringExtra(EXTRA_THEME_COLOR)));
        } catch (Throwable ignored) {
        }
        backButton.setOnClickListener(clickListener);
        startButton.setOnClickListener(clickListener);
        probe();
    }

    @Override
    public void onCustomClicks(View view) {
        if (view.getId() == ResourceUtil.getId(mContext, "iv_gs_title_back")) {
            finish();
        } else if (view.getId() == ResourceUtil.getId(mContext, "tv_gsc_probe_start")) {
            probe();
        }
    }

    /**
     * Probes every host once, off the main thread, adding a line to the results as each ends.
     */
    public final void probe() {
        if (probing) {
            return;
        }
        probing = true;
        resultText.setText("");
        final Set<String> hosts = new LinkedHashSet<>();
        GSCBaseConfig config = GSCBaseConfig.getInstance();
        addAll(hosts, config.getLoginHosts());
        addAll(hosts, config.getHttpHosts());
        addAll(hosts, config.getPayHosts());
        addAll(hosts, config.getRegHosts());
        RealTimeThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                for (String host : hosts) {
                    show(probeHost(host));
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        probing = false;
                    }
                });
            }
        });
    }

    private static void addAll(Set<String> hosts, List<String> list) {
        if (list != null) {
            hosts.addAll(list);
        }
    }

    /**
     * One result line: the host, the time its name took to resolve and the time the connection
     * took, or the step that failed and why.
     */
    private String probeHost(String address) {
        Uri uri = Uri.parse(address);
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return address + "  " + getString(ResourceUtil.getStringId(mContext, "gsc_string_network_probe_bad"));
        }
        int port = uri.getPort() > 0 ? uri.getPort() : ("https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80);
        long start = System.currentTimeMillis();
        InetAddress inetAddress;
        try {
            inetAddress = InetAddress.getByName(host);
        } catch (Throwable e) {
            return ResourceUtil.getString(mContext, "gsc_string_network_probe_dns_failed", address, String.valueOf(e));
        }
        long resolved = System.currentTimeMillis();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(inetAddress, port), CONNECT_TIMEOUT_MILLIS);
        } catch (Throwable e) {
            return ResourceUtil.getString(mContext, "gsc_string_network_probe_connect_failed", address,
                    String.valueOf(resolved - start), String.valueOf(e));
        }
        return ResourceUtil.getString(mContext, "gsc_string_network_probe_ok", address,
                String.valueOf(resolved - start), String.valueOf(System.currentTimeMillis() - resolved));
    }

    private void show(final String line) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                resultText.append(line + "\n");
            }
        });
    }
}
