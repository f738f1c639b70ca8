/*
 * Places a pay order against a changeable host list and follows server redirects to backup
 * servers. addPayOrder fills urls, which getUrls hands to the base model, then posts the order. A
 * JSON reply with code "800011" and a backup_server not yet seen restarts the call on hosts parsed
 * from it. backupServers remembers every server already followed, so the same redirect is never
 * taken twice. A reply that is not JSON pushes the answering host to the back of the pay host list
 * and reports -10001.
 */
package com.calvalio.cashier_h5.mvp;

import android.text.TextUtils;

import com.calvalio.base.ErrorFactory;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.model.CodeModel;
import com.calvalio.base.mvp.Base2Model;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.utils.CommonTools;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class CashierH5Model extends Base2Model {

    public LinkedList<String> urls = new LinkedList<>();

    @Override
    public List<String> getUrls() {
        return urls;
    }

    public ArrayList<String> backupServers = new ArrayList<String>();

    public void addPayOrder(final Map<String, Object> param, LinkedList<String> list, final ModelCallback<String> callback) {
        urls.clear();
        urls.addAll(GSCBaseConfig.getInstance().getPayHosts());

        // A non-empty list replaces the default pay hosts, which is how a backup redirect reaches
        // the new servers.
        if (list != null && list.size() > 0) {
            urls.clear();
            urls.addAll(list);
        }

        execute(param, "/api/client/add.pay.order", new StringCallback() {
            @Override
            public void onSuccess(Request req, String result) {
                if (!CommonTools.checkIsJSONObject(result)) {
                    // Port and path are dropped, leaving only scheme and host to match against the
                    // pay host list.
                    String path = req.url().scheme() + "://" + req.url().host();
                    GSCBaseConfig.getInstance().moveHostToTail(GSCBaseConfig.getInstance().getPayHosts(), path);
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                }else {
                    try {
                        CodeModel codeModel = new com.google.gson.Gson().fromJson(result, CodeModel.class);
                        if (codeModel != null && TextUtils.equals("800011", codeModel.code)) {
                            if (!TextUtils.isEmpty(codeModel.backup_server) && !terminateBackupLoop(codeModel.backup_server)) {//判断服务器是否已经请求过了
                                addBackupServer(codeModel.backup_server);
                                LinkedList<String> list = CommonTools.parseUrlList(codeModel.backup_server);
                                if (list != null && list.size() > 0) {
                                    // Returning early means onSuccess and onComplete fire only
                                    // from the nested call; if the parsed list is empty, the
                                    // original result is delivered instead.
                                    addPayOrder(param, list, callback);
                                    return;
                                }
                            }
                        }
                    } catch (Throwable e) {
                    }

                    // Parse errors are swallowed above, so a reply that cannot be read as
                    // CodeModel still reaches onSuccess unchanged.
                    callback.onSuccess(result);
                }
                callback.onComplete();
            }

            @Override
            public void onError(Request req, HttpException error) {
                callback.onFailure(ErrorFactory.fromException(error), error.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> newHostList, SwitchState switchState) {
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getPayHosts(), new LinkedList<String>(newHostList));
            }
        });
    }

    public final void addBackupServer(String backupServer) {
        backupServers.add(backupServer);
    }

    /**
     * True when this exact backup_server string was already followed, which ends the redirect
     * chain.
     */
    public final boolean terminateBackupLoop(String backupServer) {
        return backupServers.contains(backupServer);
    }
}
