/*
 * Sends the real-name request and turns the HTTP outcome into ModelCallback calls. execute passes
 * the parameter map and the endpoint path to the inherited Base2Model.execute with a
 * StringCallback. That callback reports onSuccess or onFailure and then onComplete; switchLines
 * only reorders hosts. The login host list from GSCBaseConfig is shared state: getUrls returns it,
 * and both a bad response and a line switch reorder it.
 */
package com.calvalio.real.mvp;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.ErrorFactory;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.mvp.Base2Model;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.utils.CommonTools;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class RealNameModel extends Base2Model
{

    public RealNameModel()
    {
    }

    /**
     * Returns the login host list from the GSCBaseConfig singleton, unless PatchProxy supplies a
     * replacement.
     */
    public List<String> getUrls()
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17188, new Class[0], List.class);
        if (result.isSupported)
        {
            return (List)result.result;
        }
        else
        {
            return GSCBaseConfig.getInstance().getLoginHosts();
        }
    }

    /**
     * The caller receives the raw response string; parsing and checking the code are left to the
     * callback owner.
     */
    public void execute(Map<String, Object> map, ModelCallback<String> callback)
    {
        if (PatchProxy.proxy(new Object[] {
                    map, callback
                }, this, changeQuickRedirect, false, 17187, new Class[] {
                    Map.class, ModelCallback.class
                }, Void.TYPE).isSupported)
        {
            return;
        }
        else
        {
            execute(map, "/api/external/real.name/v3", new StringCallback() {

                // Maps the transport error to a message with ErrorFactory and forwards the
                // exception's own error code. It then ends the request with onComplete so the
                // caller can close any progress UI.
                public void onError(Request request, HttpException httpexception)
                {
                    if (PatchProxy.proxy(new Object[] {
                                request, httpexception
                            }, this, changeQuickRedirect, false, 17190, new Class[] {
                                Request.class, HttpException.class
                            }, Void.TYPE).isSupported)
                    {
                        return;
                    }
                    else
                    {
                        callback.onFailure(ErrorFactory.fromException(httpexception), httpexception.getErrorCode());
                        callback.onComplete();
                        return;
                    }
                }

                // Untyped entry point: it casts the body to String and routes it through the
                // String overload, so a body that is not a String throws ClassCastException here.
                public void onSuccess(Request request, Object obj)
                {
                    if (PatchProxy.proxy(new Object[] {
                                request, obj
                            }, this, changeQuickRedirect, false, 17192, new Class[] {
                                Request.class,
                                Object.class
                            }, Void.TYPE).isSupported)
                    {
                        return;
                    }
                    else
                    {
                        onSuccess(request, (String)obj);
                        return;
                    }
                }

                public void onSuccess(Request request, String s)
                {
                    if (PatchProxy.proxy(new Object[] {
                                request, s
                            }, this, changeQuickRedirect, false, 17189, new Class[] {
                                Request.class,
                                String.class
                            }, Void.TYPE).isSupported)
                    {
                        return;
                    }
                    // A body that is not a JSON object counts against the host that served it.
                    // That origin is rebuilt from the request URL's scheme and host only, with no
                    // port or path, and moved to the end of the login host list. Failure code
                    // -10001 is then reported.
                    if (!CommonTools.checkIsJSONObject(s))
                    {
                        GSCBaseConfig.getInstance().moveHostToTail(GSCBaseConfig.getInstance().getLoginHosts(), (new StringBuilder()).append(request.url().scheme()).append("://").append(request.url().host()).toString());
                        callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                    } else
                    {
                        callback.onSuccess(s);
                    }
                    // Runs after both branches, so onComplete follows every success or failure
                    // reported from this method.
                    callback.onComplete();
                }

                // Reorders the shared login host list using a LinkedList copy of the lines
                // received; no ModelCallback method is called here.
                public void switchLines(List<String> list, SwitchState switchstate)
                {
                    if (PatchProxy.proxy(new Object[] {
                                list, switchstate
                            }, this, changeQuickRedirect, false, 17191, new Class[] {
                                List.class, SwitchState.class
                            }, Void.TYPE).isSupported)
                    {
                        return;
                    } else
                    {
                        GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getLoginHosts(), new LinkedList<String>(list));
                        return;
                    }
                }
            });
            return;
        }
    }

    /**
     * Hook field read by the PatchProxy.proxy calls in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


}
