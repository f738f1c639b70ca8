/*
 * Counts how often the one-key page was opened on each local calendar day and stores the count in
 * SharedPreferences. The key ends in the yyyyMMdd date, so each new day starts from 0 without any
 * reset, and keys for older days stay stored.
 */
package com.calvalio.one_key;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvalio.base.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DailyShowLimiter {

    public int maxShowCount = 5;

    public void setMaxShowCount(int maxShowCount) {
        this.maxShowCount = maxShowCount;
    }


    // 单例模式实现
    public DailyShowLimiter() {}

    public static final class InstanceHolder {
        /**
         * Created on the first getInstance call, at which point the prefs field needs
         * CommonUtils.getApplication() to return the application.
         */
        public static final DailyShowLimiter instance = new DailyShowLimiter();
    }

    public static DailyShowLimiter getInstance() {
        return InstanceHolder.instance;
    }

    public final SharedPreferences prefs = CommonUtils.getApplication()
            .getSharedPreferences("one_key_one_day", Context.MODE_PRIVATE);

    public String getDateKey() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(new Date());
    }

    public final int getShowCount() {
        return prefs.getInt("show_count_" + getDateKey(), 0); //默认值为0
    }

    public boolean canShow() {
        // The comparison is strict, so a limit of 0 or less never allows a show.
        return maxShowCount > getShowCount();
    }

    public void recordShow() {
        prefs.edit()
                .putInt("show_count_" + getDateKey(), getShowCount() + 1)
                .apply();
    }
}
