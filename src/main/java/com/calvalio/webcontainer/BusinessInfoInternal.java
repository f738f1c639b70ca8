package com.calvalio.webcontainer;

import com.calvalio.base.db.UserDbManager;
import com.calvalio.base.model.UserInfoModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the SDK tells its web pages about the signed-in player.
 */
public class BusinessInfoInternal {

    /**
     * The signed-in player as JSON {uid, uname, face}, or "" when nobody is signed in. The
     * access key is not given to pages.
     */
    public static String getUserInfo() {
        UserInfoModel user = UserDbManager.getInstance().getCurrentUser();
        if (user == null) {
            return "";
        }
        JSONObject json = new JSONObject();
        try {
            json.put("uid", user.uid == null ? "" : user.uid);
            json.put("uname", user.uname == null ? "" : user.uname);
            json.put("face", user.face == null ? "" : user.face);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
