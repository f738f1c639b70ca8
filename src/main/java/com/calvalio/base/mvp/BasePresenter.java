package com.calvalio.base.mvp;

import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.utils.UserInfoUtils;

import java.lang.ref.WeakReference;

/**
 * Holds the screen a presenter reports to, and the page and service names its screen gives it
 * for the models and logs. The screen is held weakly, so a closed screen is not kept alive by a
 * request still running; answers that come after it has gone find no view.
 */
public class BasePresenter<V extends BaseView> {

    public String pageName;

    public String serviceName;

    private WeakReference<V> viewRef;

    public void attachView(V view) {
        viewRef = view == null ? null : new WeakReference<>(view);
    }

    /**
     * The attached screen, or null when none is attached or it has gone.
     */
    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public boolean isViewAttached() {
        return getView() != null;
    }

    public boolean isNotViewAttached() {
        return !isViewAttached();
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * Logs one result of this screen through UserInfoUtils.logData, for the user uid (empty when
     * there is none).
     */
    public void logData(String eventId, String pageName, String result, String uid, String code, String message) {
        UserInfoModel user = new UserInfoModel();
        user.uid = uid == null ? "" : uid;
        UserInfoUtils.logData(eventId, pageName, result, user, code, message);
    }
}
