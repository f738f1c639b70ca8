/*
 * Sends the cashier's requests (pay configuration, marketing channel consult, order placement,
 * payment submission and order query), each through execute with a StringCallback that turns the
 * raw reply into a ModelCallback result. Each reply ends with onComplete after a single onSuccess
 * or onFailure, unless a PatchProxy hook takes over or a reply asks for a retry on a backup
 * server; in that case the retried request finishes the callback instead. The shared mLinkedList
 * holds the hosts that getUrls reports. Channel consult and order placement reset it on every
 * call, while the other three fill it from the configured pay hosts only when it is empty, so they
 * reuse whichever list was set last. A non-JSON reply moves the answering host to the back of the
 * global pay host list, and a line switch reorders that list.
 */
package com.calvalio.cashier_native.mvp;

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
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Request;

/**
 * 支付对应的Model实现
 */
public class CashierNativeModel extends Base2Model {
    /**
     * Passed to every PatchProxy.proxy call in this class, together with a distinct number for
     * each method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Backup servers that have already triggered a retry. This class only ever adds to this list,
     * so a given backup server can cause at most one retry over the life of the model.
     */
    public final ArrayList<String> backup_servers = new ArrayList<String>();

    /**
     * Host list returned by getUrls. It is copy-on-write, so readers iterating it never see a
     * change made in the middle of their loop.
     */
    public final List<String> mLinkedList = new CopyOnWriteArrayList<>();

    /**
     * Records a backup server as used. Call this before starting the retry, so that a repeated
     * reply naming the same server ends the loop.
     */
    private void addBackupServer(String server) {
        // When PatchProxy reports the call as supported, the hook has handled it and the body
        // below is skipped. Every method in this class, including the anonymous callbacks, starts
        // with this same guard.
        if (PatchProxy.proxy(new Object[]{server}, this, changeQuickRedirect, false, 14655, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        backup_servers.add(server);
    }

    /**
     * Returns true when the server has already been tried, which tells the caller to stop retrying
     * and deliver the reply as it is.
     */
    private boolean terminateBackupLoop(String server) {
        // On the patched path, the hook's boxed Boolean result becomes the return value instead of
        // the list lookup.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{server}, this, changeQuickRedirect, false, 14656, new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return backup_servers.contains(server);
    }

    /**
     * 获取支付配置
     */
    public void executePayConfig(boolean is_emu, final ModelCallback<String> callback) {
        // The boolean is passed to the hook as a Byte holding 1 or 0.
        if (PatchProxy.proxy(new Object[]{new Byte(is_emu ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, 14654, new Class[]{boolean.class, ModelCallback.class}, void.class).isSupported) {
            return;
        }
        // Seeds the hosts only when nothing is set. A host list left behind by
        // executeChannelConsult or executeAddPayOrder, including a backup line, is kept and used
        // for this request as well.
        if (mLinkedList.isEmpty()) mLinkedList.addAll(GSCBaseConfig.getInstance().getPayHosts());
        Map<String, Object> params = new HashMap<>();
        params.put("is_emu", is_emu);
        execute(params, "/api/client/pay/config", new StringCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSuccess(Request request, String response) {
                if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 14675, new Class[]{Request.class, String.class}, void.class).isSupported) {
                    return;
                }
                // A reply that is not a JSON object counts as a bad host. The scheme and host of
                // the request URL are joined with "://" (port and path are dropped), that entry is
                // moved to the tail of the pay hosts, and the caller gets error code -10001.
                if (!CommonTools.checkIsJSONObject(response)) {
                    GSCBaseConfig.getInstance().moveHostToTail(GSCBaseConfig.getInstance().getPayHosts(), request.url().scheme() + "://" + request.url().host());
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(response);
                }
                // Runs after either branch above, so onComplete always follows the result of a
                // non-patched reply.
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException exception) {
                if (PatchProxy.proxy(new Object[]{request, exception}, this, changeQuickRedirect, false, 14676, new Class[]{Request.class, HttpException.class}, void.class).isSupported) {
                    return;
                }
                // The failure code comes from the exception's getErrorCode, and the error object
                // is built from the exception itself.
                callback.onFailure(ErrorFactory.fromException(exception), exception.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> loadingLines, SwitchState lastSwitchResult) {
                if (PatchProxy.proxy(new Object[]{loadingLines, lastSwitchResult}, this, changeQuickRedirect, false, 14677, new Class[]{List.class, SwitchState.class}, void.class).isSupported) {
                    return;
                }
                // Copies loadingLines into a new LinkedList, so reorderHostList receives its own
                // list rather than the caller's.
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getPayHosts(), new LinkedList<String>(loadingLines));
            }
        });
    }

    /**
     * 营销渠道咨询接口
     */
    public void executeChannelConsult(final Map<String, Object> params, final LinkedList<String> list, final ModelCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{params, list, callback}, this, changeQuickRedirect, false, 14650, new Class[]{Map.class, LinkedList.class, ModelCallback.class}, void.class).isSupported) {
            return;
        }
        // Always starts again from the configured pay hosts. A non-empty list, such as a parsed
        // backup server, then replaces them completely rather than being merged with them.
        mLinkedList.clear();
        mLinkedList.addAll(GSCBaseConfig.getInstance().getPayHosts());
        if (list != null && list.size() > 0) {
            mLinkedList.clear();
            mLinkedList.addAll(list);
        }
        execute(params, "/api/client/marketing/channelConsult", new StringCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSuccess(Request request, String response) {
                if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 14659, new Class[]{Request.class, String.class}, void.class).isSupported) {
                    return;
                }

                // Handles a non-JSON reply the same way as executePayConfig: the host is demoted
                // and the caller gets -10001.
                if (!CommonTools.checkIsJSONObject(response)) {
                    GSCBaseConfig.getInstance().moveHostToTail(GSCBaseConfig.getInstance().getPayHosts(), request.url().scheme() + "://" + request.url().host());
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                } else {
                    try {
                        // 服务端下发未用过的备用服务器时，切换到备用线路重试
                        CodeModel model = new Gson().fromJson(response, CodeModel.class);
                        // A retry happens only if four things are true: the reply parses, its code
                        // equals "800011", backup_server is non-empty, and backup_server has not
                        // been used before. For example, if the first reply names backup server B,
                        // the request is retried on B. If B's reply names B again,
                        // terminateBackupLoop returns true and that reply goes to onSuccess.
                        if (model != null && TextUtils.equals(String.valueOf(800011), model.code) && !TextUtils.isEmpty(model.backup_server) && !terminateBackupLoop(model.backup_server)) {
                            addBackupServer(model.backup_server);
                            // The server is already recorded at this point. If parsing it yields a
                            // null or empty list, no retry is made and the reply falls through to
                            // onSuccess, and the same server will not trigger a retry later
                            // either.
                            LinkedList<String> l = CommonTools.parseUrlList(model.backup_server);
                            if (l != null && l.size() > 0) {
                                // Re-enters with the same params and callback, which replaces
                                // mLinkedList with the backup hosts. The return skips onSuccess
                                // and onComplete here, so the retried request is the one that
                                // reports to the callback.
                                executeChannelConsult(params, l, callback);
                                return;
                            }
                        }
                    } catch (Throwable ignored) {
                    }

                    // Reached when there is no retry, or when anything in the try block throws. In
                    // both cases the original reply string is passed on unchanged.
                    callback.onSuccess(response);
                }
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException exception) {
                if (PatchProxy.proxy(new Object[]{request, exception}, this, changeQuickRedirect, false, 14660, new Class[]{Request.class, HttpException.class}, void.class).isSupported) {
                    return;
                }
                callback.onFailure(ErrorFactory.fromException(exception), exception.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> loadingLines, SwitchState lastSwitchResult) {
                if (PatchProxy.proxy(new Object[]{loadingLines, lastSwitchResult}, this, changeQuickRedirect, false, 14661, new Class[]{List.class, SwitchState.class}, void.class).isSupported) {
                    return;
                }
                // Reorders the pay hosts by the lines the request layer tried, the same way as in
                // executePayConfig.
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getPayHosts(), new LinkedList<String>(loadingLines));
            }
        });
    }

    /**
     * 提交支付的内容
     */
    public void executePaySubmit(Map<String, Object> params, final ModelCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{params, callback}, this, changeQuickRedirect, false, 14652, new Class[]{Map.class, ModelCallback.class}, void.class).isSupported) {
            return;
        }
        // Keeps the current host list if one is set, so a payment submission goes to the same
        // hosts as the preceding order placement.
        if (mLinkedList.isEmpty()) mLinkedList.addAll(GSCBaseConfig.getInstance().getPayHosts());
        execute(params, "/cashier/submitPay", new StringCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSuccess(Request request, String response) {
                if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 14667, new Class[]{Request.class, String.class}, void.class).isSupported) {
                    return;
                }
                // A reply that is not a JSON object moves the answering host to the tail of the
                // pay hosts and fails with -10001.
                if (!CommonTools.checkIsJSONObject(response)) {
                    GSCBaseConfig.getInstance().moveHostToTail(GSCBaseConfig.getInstance().getPayHosts(), request.url().scheme() + "://" + request.url().host());
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(response);
                }
                // onComplete follows either outcome.
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException exception) {
                if (PatchProxy.proxy(new Object[]{request, exception}, this, changeQuickRedirect, false, 14668, new Class[]{Request.class, HttpException.class}, void.class).isSupported) {
                    return;
                }
                // Network and HTTP failures pass the exception's own error code to the caller.
                callback.onFailure(ErrorFactory.fromException(exception), exception.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> loadingLines, SwitchState lastSwitchResult) {
                if (PatchProxy.proxy(new Object[]{loadingLines, lastSwitchResult}, this, changeQuickRedirect, false, 14669, new Class[]{List.class, SwitchState.class}, void.class).isSupported) {
                    return;
                }
                // Reorders the global pay hosts using a copy of the lines the request layer tried.
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getPayHosts(), new LinkedList<String>(loadingLines));
            }
        });
    }

    /**
     * 支付下单接口
     */
    public void executeAddPayOrder(final Map<String, Object> params, final LinkedList<String> list, final ModelCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{params, list, callback}, this, changeQuickRedirect, false, 14651, new Class[]{Map.class, LinkedList.class, ModelCallback.class}, void.class).isSupported) {
            return;
        }
        // Resets the hosts in the same way as executeChannelConsult: the configured pay hosts are
        // used unless a non-empty list, such as parsed backup servers, is passed in.
        mLinkedList.clear();
        mLinkedList.addAll(GSCBaseConfig.getInstance().getPayHosts());
        if (list != null && list.size() > 0) {
            mLinkedList.clear();
            mLinkedList.addAll(list);
        }
        execute(params, "/api/client/native/pay", new StringCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSuccess(Request request, String response) {
                if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 14663, new Class[]{Request.class, String.class}, void.class).isSupported) {
                    return;
                }

                // Demotes the answering host and fails with -10001 when the reply is not a JSON
                // object.
                if (!CommonTools.checkIsJSONObject(response)) {
                    GSCBaseConfig.getInstance().moveHostToTail(GSCBaseConfig.getInstance().getPayHosts(), request.url().scheme() + "://" + request.url().host());
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                } else {
                    try {
                        // 服务端下发未用过的备用服务器时，切换到备用线路重试
                        CodeModel model = new Gson().fromJson(response, CodeModel.class);
                        // Uses the same retry rule as executeChannelConsult, and shares the same
                        // backup_servers record with it. A server already used by a channel
                        // consult therefore triggers no retry here, and a server used here
                        // triggers none there.
                        if (model != null && TextUtils.equals(String.valueOf(800011), model.code) && !TextUtils.isEmpty(model.backup_server) && !terminateBackupLoop(model.backup_server)) {
                            addBackupServer(model.backup_server);
                            LinkedList<String> l = CommonTools.parseUrlList(model.backup_server);
                            if (l != null && l.size() > 0) {
                                // Re-issues the order placement on the backup hosts. The callback
                                // is finished by that request, not by this one.
                                executeAddPayOrder(params, l, callback);
                                return;
                            }
                        }
                    } catch (Throwable ignored) {
                    }

                    // Delivered when no retry starts, or when parsing the reply throws.
                    callback.onSuccess(response);
                }
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException exception) {
                if (PatchProxy.proxy(new Object[]{request, exception}, this, changeQuickRedirect, false, 14664, new Class[]{Request.class, HttpException.class}, void.class).isSupported) {
                    return;
                }
                // Reports the exception's error code, then completes.
                callback.onFailure(ErrorFactory.fromException(exception), exception.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> loadingLines, SwitchState lastSwitchResult) {
                if (PatchProxy.proxy(new Object[]{loadingLines, lastSwitchResult}, this, changeQuickRedirect, false, 14665, new Class[]{List.class, SwitchState.class}, void.class).isSupported) {
                    return;
                }
                // Reorders the pay hosts to match the lines the request layer tried.
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getPayHosts(), new LinkedList<String>(loadingLines));
            }
        });
    }

    /**
     * 查询订单状态
     */
    public void executeQueryOrder(Map<String, Object> params, final ModelCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{params, callback}, this, changeQuickRedirect, false, 14653, new Class[]{Map.class, ModelCallback.class}, void.class).isSupported) {
            return;
        }
        // Fills the host list only when it is empty, so an order query keeps using the list set by
        // the last order placement or channel consult.
        if (mLinkedList.isEmpty()) mLinkedList.addAll(GSCBaseConfig.getInstance().getPayHosts());
        execute(params, "/cashier/queryOrder", new StringCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSuccess(Request request, String response) {
                if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 14671, new Class[]{Request.class, String.class}, void.class).isSupported) {
                    return;
                }
                // A non-JSON reply demotes the answering host and fails with -10001. Otherwise the
                // raw string goes to onSuccess.
                if (!CommonTools.checkIsJSONObject(response)) {
                    GSCBaseConfig.getInstance().moveHostToTail(GSCBaseConfig.getInstance().getPayHosts(), request.url().scheme() + "://" + request.url().host());
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(response);
                }
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException exception) {
                if (PatchProxy.proxy(new Object[]{request, exception}, this, changeQuickRedirect, false, 14672, new Class[]{Request.class, HttpException.class}, void.class).isSupported) {
                    return;
                }
                // Passes the exception and its error code on, then completes.
                callback.onFailure(ErrorFactory.fromException(exception), exception.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> loadingLines, SwitchState lastSwitchResult) {
                if (PatchProxy.proxy(new Object[]{loadingLines, lastSwitchResult}, this, changeQuickRedirect, false, 14673, new Class[]{List.class, SwitchState.class}, void.class).isSupported) {
                    return;
                }
                // Reorders the pay hosts using a copy of the lines that were tried.
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getPayHosts(), new LinkedList<String>(loadingLines));
            }
        });
    }

    /**
     * Returns the shared list itself, not a copy, so later clear and addAll calls change what a
     * holder of this list sees.
     */
    @Override
    public List<String> getUrls() {
        return mLinkedList;
    }
}
