/*
 * Posts a pay order to "/api/client/add.pay.order" and follows backup servers when the server
 * names one. executeWithBackups fills urls, which Base2Model reads through getUrls, with either
 * the configured pay hosts or the given backups, then sends the request. A JSON reply with code
 * 800011 and an unseen backup_server sends the same params again to the hosts parsed from it.
 * backupServers remembers each backup_server already followed, which ends redirect loops. A body
 * that is not JSON moves that host to the tail of the pay hosts and fails with -10001.
 */
package com.calvalio.yyx_cashier.mvp;

import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.ErrorFactory;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.model.CodeModel;
import com.calvalio.base.mvp.Base2Model;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.utils.CommonTools;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class YyxCashierH5Model extends Base2Model {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Raw backup_server strings already followed. The list is never cleared, so this instance
     * follows a given value at most once, even across separate orders.
     */
    public ArrayList<String> backupServers = new ArrayList<>();
    /**
     * The host list returned by getUrls; it is rewritten at the start of every executeWithBackups
     * call.
     */
    public LinkedList<String> urls = new LinkedList<>();

    public final void addBackupServer(String backupServer) {
        if (PatchProxy.proxy(new Object[]{backupServer}, this, changeQuickRedirect, false, 18264, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.backupServers.add(backupServer);
    }

    /**
     * Compares the exact string, so the same hosts written differently would be followed again.
     */
    public final boolean terminateBackupLoop(String backupServer) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{backupServer}, this, changeQuickRedirect, false, 18265, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return this.backupServers.contains(backupServer);
    }

    @Override // com.calvalio.base.mvp.Base2Model
    public List<String> getUrls() {
        return this.urls;
    }

    public void executeWithBackups(Map<String, Object> params, LinkedList<String> backupServers, final ModelCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{params, backupServers, callback}, this, changeQuickRedirect, false, 18263, new Class[]{Map.class, LinkedList.class, ModelCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Starts from the configured pay hosts; a null or empty backup list keeps them, and a
        // non-empty one replaces them entirely.
        this.urls.clear();
        this.urls.addAll(GSCBaseConfig.getInstance().getPayHosts());
        if (backupServers != null && backupServers.size() > 0) {
            this.urls.clear();
            this.urls.addAll(backupServers);
        }
        execute(params, "/api/client/add.pay.order", new StringCallback() { // from class: com.calvalio.yyx_cashier.mvp.YyxCashierH5Model.1
            @Override // com.http.lib.callback.StringCallback
            public void switchLines(List<String> httpHosts, SwitchState switchState) {
                if (PatchProxy.proxy(new Object[]{httpHosts, switchState}, this, changeQuickRedirect, false, 18270, new Class[]{List.class, SwitchState.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Reorders the configured pay host list to the order reported by the HTTP layer,
                // using a fresh LinkedList copy.
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getPayHosts(), new LinkedList<String>(httpHosts));
            }

            @Override // com.http.lib.callback.StringCallback
            public void onSuccess(Request request, String str) {
                if (PatchProxy.proxy(new Object[]{request, str}, this, changeQuickRedirect, false, 18268, new Class[]{Request.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (!CommonTools.checkIsJSONObject(str)) {
                    // The host key is scheme plus "://" plus host, with no port. Pushing it to the
                    // tail makes later requests try other pay hosts first.
                    GSCBaseConfig.getInstance().moveHostToTail(GSCBaseConfig.getInstance().getPayHosts(), request.url().scheme() + "://" + request.url().host());
                    ModelCallback modelCallback = callback;
                    modelCallback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                } else {
                    try {
                        CodeModel codeModel = new Gson().fromJson(str, CodeModel.class);
                        // Example: a reply with code "800011" and an unseen backup_server X
                        // records X and sends the order again to X's parsed hosts. It then returns
                        // without onSuccess or onComplete, which the nested call delivers. If X
                        // was seen before or parses to nothing, the 800011 reply goes to
                        // onSuccess.
                        if (codeModel != null && TextUtils.equals(String.valueOf(800011), codeModel.code) && !TextUtils.isEmpty(codeModel.backup_server) && !YyxCashierH5Model.this.terminateBackupLoop(codeModel.backup_server)) {
                            YyxCashierH5Model.this.addBackupServer(codeModel.backup_server);
                            LinkedList<String> parseUrlList = CommonTools.parseUrlList(codeModel.backup_server);
                            if (parseUrlList != null && parseUrlList.size() > 0) {
                                YyxCashierH5Model.this.executeWithBackups(params, parseUrlList, callback);
                                return;
                            }
                        }
                    } catch (Throwable unused) {
                    }
                    callback.onSuccess(str);
                }
                // Runs after both the non-JSON failure and onSuccess, but not on the redirect
                // path, which returns earlier.
                callback.onComplete();
            }

            @Override // com.http.lib.callback.StringCallback
            public void onError(Request request, HttpException exception) {
                if (PatchProxy.proxy(new Object[]{request, exception}, this, changeQuickRedirect, false, 18269, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The message comes from ErrorFactory and the code from the exception, followed by
                // onComplete, just as in onSuccess.
                callback.onFailure(ErrorFactory.fromException(exception), exception.getErrorCode());
                callback.onComplete();
            }
        });
    }
}
