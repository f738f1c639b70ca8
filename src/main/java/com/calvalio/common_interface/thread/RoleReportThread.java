/*
 * Reports a role name and id through CommonPresenter.createRole over and over on its own thread,
 * waiting the SDK poll interval before each attempt, until createRole returns true or running is
 * cleared.
 */
package com.calvalio.common_interface.thread;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.SdkSettings;
import com.calvalio.base.utils.CommonTools;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.common_interface.interfaces.CommonPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 循环上报角色信息
 */
public class RoleReportThread extends Thread {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String role;
    public String roleId;
    public boolean running;

    public RoleReportThread(String role, String roleId) {
        this.role = role;
        this.roleId = roleId;
        this.running = true;
    }

    @Override
    public void run() {
        boolean shouldStop = false;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14896, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A true result takes effect only after the next sleep, so the thread waits one extra
        // interval before exiting. A failed or interrupted sleep is ignored and the loop goes on.
        while (this.running) {
            try {
                Thread.sleep(SdkSettings.getInstance().getPollInterval());
            } catch (Throwable th) {
            }
            if (shouldStop) {
                this.running = false;
            }
            if (!this.running) {
                return;
            }
            // The map is rebuilt on each pass. Both values go through CommonTools.params2Str under
            // the keys role and role_id.
            Map<String, Object> params = new HashMap<>();
            params.put("role", CommonTools.params2Str(this.role));
            params.put("role_id", CommonTools.params2Str(this.roleId));
            shouldStop = CommonPresenter.createRole(params);
        }
    }
}
