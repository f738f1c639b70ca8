/*
 * Bridges calls from the Unity game to the SDK object held by BaseMainActivity, and sends results
 * back to Unity as JSON strings. The constructor registers the instance as a static singleton that
 * getInstance returns. Most forwarding methods check that both the activity and its SDK exist and
 * otherwise do nothing. The return path goes through SendMessageToUnity: it builds a JSON object
 * with a channel name from the string constants, a SUCCESS/FAILED/CANCLE code and a data string,
 * then passes it to unity3dSendMessage for delivery to Unity.
 */
package com.bilibili.warmsnow;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class UnityAgent {
	/**
     * 错误码
     */
    public static final int SUCCESS = 0;
    public static final int FAILED = 1;
	public static final int CANCLE = 2;
    /**
     * 回调信息
     */
    public static final String ACCOUNT_INVALID = "Account_invalid";
	public static final String ACCOUNT_DELETE = "Account_Delete";
    
    public static final String SHOW_EXIT_GAME = "Show_Exit_Game";

    public static final String PAY_RESULT = "Pay_result";
    public static final String BACK_TO_TITLE = "Back_To_Title";
    public static final String LOGIN_RESULT = "Login_result";

    public static final String SDK_INITED = "Sdk_Inited";
	public static final String SDK_LIMIT = "Sdk_Limit";
    
    public static final String CLOUD_UPLOAD_INFO = "Cloud_Upload_Info";
	public static final String CLOUD_DOWNLOAD_INFO = "Cloud_Download_Info";
	public static final String CLOUD_ARCHIVEID = "Cloud_ArchiveID";
    private BaseMainActivity m_activity = null;

    /**
     * Holds the most recently constructed instance, and getInstance returns null until the
     * constructor has run once.
     */
    private static UnityAgent m_mainAgent;
	private static final String TAG = "UnityAgent";
	/**
	 * UnitySendMessage calls this method by name on the GameObject named below, so both names must
	 * match objects in the Unity scene.
	 */
	private static final String UNITY_METHOD_NAME = "OnRecieveMessage";
	private static final String UNITY_TARGET_OBJ = "UnityPlayerAgent";
	

    public static UnityAgent getInstance()
    {
        return m_mainAgent;
    }

    public UnityAgent(BaseMainActivity activity) {
        // The singleton is assigned before the null check, so a null activity still replaces it
        // with an instance whose m_activity stays null. The guards in the other methods then turn
        // most of its calls into no-ops.
        m_mainAgent = this;
        if(activity != null) {
            m_activity = activity;
        } else {
            throw new NullPointerException("MainActivity MUST BE NOT NULL");
        }
    }

    public void login() {
        if(m_activity != null && m_activity.getSdk() != null) {
            m_activity.getSdk().login();
        }
    }

	public void loginQQ() {
    	if(m_activity != null && m_activity.getSdk() != null) {
			m_activity.getSdk().loginQQ();
		}
	}

	public void loginWeChat() {
    	if(m_activity != null && m_activity.getSdk() != null) {
			m_activity.getSdk().loginWeChat();
		}
	}

    public void logout() {
        // Unlike the guarded methods, this calls the activity directly and throws
        // NullPointerException if m_activity is null.
        m_activity.logout();
    }

    public void exitGame() {
		m_activity.exitGame();
    }

	public void createRole(String userUid, String serverId, String serverName) {
		if(m_activity != null && m_activity.getSdk() != null) {
			m_activity.getSdk().createRole(userUid, serverId, serverName);
		}
	}
	
	public void notifyZone(String userUid, String serverId, String serverName, int levelNum) {
		if(m_activity != null && m_activity.getSdk() != null) {
			m_activity.getSdk().notifyZone(userUid, serverId, serverName, levelNum);
		}
	}

	public void closeAccountWithUserInfo(String userInfo) {
		if(m_activity != null && m_activity.getSdk() != null) {
			m_activity.getSdk().closeAccountWithUserInfo(userInfo);
		}
	}
	
	public void levelUp(int levelNum, String levelName) {
		if(m_activity != null && m_activity.getSdk() != null) {
			m_activity.getSdk().levelUp(levelNum, levelName);
		}
	}

    public void pay(String OrderInfo) {
        if(m_activity != null && m_activity.getSdk() != null) {
            m_activity.getSdk().pay(OrderInfo);
        }
    }
	/************************************************************************************/
	// 此处开始为wrapper层

	public static void SendMessageToUnity(String sendType, int sendCode, String sendData) {
		// Catching Throwable means a JSON or Unity delivery failure is only logged and never
		// reaches the caller.
		try {
			JSONObject mainData = new JSONObject();
			// For example, a successful login produces
			// {"sendType":"Login_result","sendCode":0,"sendData":...}.
			mainData.put("sendType", sendType); // 此处sendType表示通道信息,如Login_result等
			mainData.put("sendCode", sendCode); // 此处sendCode表示warpper中成功或者失败
			mainData.put("sendData", sendData);
			Log.i(TAG, "SendMessageToUnity=" + mainData.toString()); // 输出日志
			unity3dSendMessage(mainData.toString());
		} catch (Throwable e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage(), e);
		}
	}

	public int getChannelID() {
		if(m_activity != null && m_activity.getSdk() != null) {
			// The SDK returns the channel id as a string, and parseInt converts "12" to 12. A
			// non-numeric value throws NumberFormatException to the caller.
			return Integer.parseInt(m_activity.getSdk().getChannelId());
		}
		// When there is no activity or SDK, the channel defaults to 1.
		return 1;
	}

	public String getDeviceId() {
		if(m_activity != null && m_activity.getSdk() != null) {
			return m_activity.getSdk().getSdkDeviceId();
		}
		// When there is no SDK, the result is an empty string, not null.
		return "";
	}

	public void showLicense() {
		if(m_activity != null && m_activity.getSdk() != null) {
			m_activity.getSdk().showAgreementWithLicence();
		}
	}

	public void showPrivacy() {
		if(m_activity != null && m_activity.getSdk() != null) {
			m_activity.getSdk().showAgreementWithPrivacy();
		}
	}

	public void shareImg(String title, String desc, String imagePath, String targetUrl) {
		if(m_activity != null && m_activity.getSdk() != null) {
			// The SDK takes imagePath first, so the arguments are reordered from this method's own
			// signature.
			m_activity.getSdk().shareImg(imagePath, title, desc, targetUrl);
		}
	}

	public void openArchiveManager(String openId, String cookie,long timestamp) {
    	if(m_activity != null && m_activity.getSdk() != null) {
    		m_activity.getSdk().openArchiveManager(openId, cookie, timestamp);
		}
	}

	public void fetchArchiveInfo() {
    	if(m_activity != null && m_activity.getSdk() != null) {
    	    m_activity.getSdk().fetchArchiveInfo();
		}
	}

	public void uploadArchive(String openId, String cookie,long timestamp) {
    	if(m_activity != null && m_activity.getSdk() != null) {
    		m_activity.getSdk().uploadArchive(openId, cookie, timestamp);
		}
	}

	public void downloadArchive(String openId, String cookie) {
    	if(m_activity != null && m_activity.getSdk() != null) {
    		m_activity.getSdk().downloadArchive(openId, cookie);
		}
	}

	public void deleteArchive(String openId) {

		if(m_activity != null && m_activity.getSdk() != null) {
			m_activity.getSdk().deleteArchive(openId);
		}
	}

	private static void unity3dSendMessage(String sendMessage) {
		Log.i(TAG, "send message to Unity3D, message data =" + sendMessage.toString());
		// This is static, so it can be used from SendMessageToUnity without an instance.
		UnityPlayer.UnitySendMessage(UNITY_TARGET_OBJ, UNITY_METHOD_NAME, sendMessage);
	}

	public void openAiHelp(String openId, String cookie) {
		if(m_activity != null && m_activity.getSdk() != null) {
			Log.i(TAG, "openAiHelp");
			m_activity.getSdk().openAiHelp(openId,cookie);
		}
	}
}
