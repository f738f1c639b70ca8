/*
 * Keeps one cookie bundle from the server in a static field and writes it into the WebView
 * CookieManager. fetchAndSyncCookies picks a user, falling back to the current user from the
 * database. It asks FloatCookiePresenter for cookies using that user's access key, then stores the
 * result and syncs it. syncCookies sets every cookie once for each domain, using buildCookieString
 * to format it. clearCookies empties the field and wipes all WebView cookies, so a later
 * syncCookies does nothing until new cookies are fetched.
 */
package com.calvalio.phone_login.utils;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.calvalio.base.db.UserDbManager;
import com.calvalio.base.model.CookieBean;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.phone_login.mvp.FloatCookiePresenter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class LoginCookieManager {

    /**
     * Shared state read by syncCookies; it is set by setCookieBean and set to null by
     * clearCookies.
     */
    public static CookieBean cookieBean;

    public static CookieBean setCookieBean(CookieBean cookieBean) {
        LoginCookieManager.cookieBean = cookieBean;
        return cookieBean;
    }

    public static void clearCookies(Context context) {
        // The field is cleared before the try block, so it is emptied even if the CookieManager
        // calls throw.
        cookieBean = null;

        try {
            CookieManager cookieManager = CookieManager.getInstance();
            if (cookieManager != null) {
                cookieManager.setAcceptCookie(true);
                // Passing null callbacks means removal gives no completion result; flush then
                // persists the cleared store.
                cookieManager.removeAllCookies(null);
                cookieManager.removeSessionCookies(null);
                cookieManager.flush();
            }
        } catch (Exception e) {
            // 忽略异常
        }
    }

    public static void syncCookies(Context context) {
        if (cookieBean == null) {
            return;
        }

        CookieManager cookieManager = CookieManager.getInstance();
        if (null != cookieBean && cookieBean.cookie_info != null) {
            List<CookieBean.Cookie> cookies = cookieBean.cookie_info.cookies;
            List<String> domains = cookieBean.cookie_info.domains;
            // If either list is null or empty, no cookie is written, but the flush below still
            // runs.
            if (cookies != null && !cookies.isEmpty() && domains != null && !domains.isEmpty()) {
                cookieManager.setAcceptCookie(true);

                // Every cookie is set on every domain, so 2 cookies and 3 domains make 6 setCookie
                // calls.
                for (CookieBean.Cookie cookie : cookies) {
                    for (String domain : domains) {
                        cookieManager.setCookie(domain, buildCookieString(cookie, domain));
                    }
                }
            }
        }

        cookieManager.flush();
    }

    public static void fetchAndSyncCookies(final Context context,  UserInfoModel model) {
        // 未传入用户时取当前用户
        if (model == null) {
            model = UserDbManager.getInstance().getCurrentUser();
        }
        // 空处理
        if (model == null) {
            return;
        }
        // The callback stores the bundle before syncing because syncCookies reads the static
        // field, not its argument.
        new FloatCookiePresenter().fetchCookie(model.access_key, new FloatCookiePresenter.CookieCallback() {
            @Override
            public void onCookieReceived(CookieBean cookieBean) {
                setCookieBean(cookieBean);
                syncCookies(context);
            }
        });
    }
    /**
     * 构建单条 Cookie 字符串
     *
     * @param cookie 单条 Cookie 对象
     * @param domain 域名
     * @return 格式化后的 Cookie 字符串
     */
    public static String buildCookieString(CookieBean.Cookie cookie, String domain) {
        StringBuilder sb = new StringBuilder();
        Date expiredAt = new Date();
        // Expires is in seconds and becomes milliseconds here; the L suffix makes the product a
        // long, so a value of 60 gives 60000 ms.
        expiredAt.setTime(cookie.expires * 1000L);
        // English locale keeps day and month names in English; the formatter uses GMT, so zzz
        // prints GMT.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        String expires = "Expires=" + sdf.format(expiredAt);

        // For name a, value b, domain d and http_only 1, this builds "a=b; Domain=d; Expires=...;
        // HttpOnly".
        sb.append(cookie.name)              // cookie 名称
                .append("=")                // =
                .append(cookie.value)       // cookie 值
                .append("; Domain=")        // ; Domain=
                .append(domain)             // 域名
                .append("; ")               // ;
                .append(expires);           // 过期时间
        // Only the value 1 adds HttpOnly; any other value leaves it out.
        if (cookie.http_only == 1) {//HttpOnly：禁止 JS 读取 Cookie 内容
                sb.append("; HttpOnly");           // ;
        }

        return sb.toString();
    }

    /**
     * 获取 CookieSyncManager，未初始化时创建实例
     *
     * @param context 上下文
     * @return CookieSyncManager 实例
     */
    public static CookieSyncManager getCookieSyncManager(Context context) {
        CookieSyncManager cookieSyncManager = null;
        try {
            // getInstance throws IllegalStateException until createInstance has run, so the catch
            // creates the instance with the application context.
            cookieSyncManager = CookieSyncManager.getInstance();
        } catch (IllegalStateException illegalStateException) {
            cookieSyncManager = CookieSyncManager.createInstance(context.getApplicationContext());
        }
        return cookieSyncManager;
    }
}
