package com.calvalio.base.area;

import android.text.TextUtils;

import com.calvalio.base.db.LocalCache;
import com.calvalio.common_interface.interfaces.CommonPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the country list for the phone-number screens. CommonPresenter fills it from the server
 * and keeps the raw answer under "base_area" in LocalCache.
 */
public class AreaManager {
    private static final AreaManager INSTANCE = new AreaManager();

    private volatile List<CountryModel> countryList = Collections.emptyList();

    public static AreaManager getInstance() {
        return INSTANCE;
    }

    /**
     * While no list has been set, the cached answer is parsed the way CommonPresenter parses it.
     * The list stays empty when nothing was ever fetched.
     */
    public List<CountryModel> getCountryList() {
        if (countryList.isEmpty()) {
            try {
                String cached = LocalCache.getInstance().getString("base_area");
                if (!TextUtils.isEmpty(cached)) {
                    CommonPresenter.handleCountryList(cached, true);
                }
            } catch (Throwable ignore) {
            }
        }
        return countryList;
    }

    public void setCountryList(List<CountryModel> countryList) {
        this.countryList = countryList == null
                ? Collections.<CountryModel>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(countryList));
    }
}
