package com.calvalio.base.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvalio.base.area.CountryModel;
import com.calvalio.base.model.UserInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The drop-down lists under a screen's fields: the countries to pick a dialling code from, and
 * the stored accounts to log in with or delete. Used as a chain: make the list, show it, then set
 * the listeners. Making a list forgets the listeners of the one before.
 */
public class PopWindowUtils {

    /** Width in dp of a country list. */
    public static int with = 311;

    /** Height in dp of a country list when none is given. */
    private static final int CITY_HEIGHT = 204;

    private static final PopWindowUtils INSTANCE = new PopWindowUtils();

    private PopupWindow popupWindow;
    private OnClickListener onClickListener;
    private OnDeleteStartClickListener onDeleteStartClickListener;
    private OnDeleteClickListener onDeleteClickListener;

    /** Told the position of the row picked. */
    public interface OnClickListener {
        void click(int position);
    }

    /** Told that the user asked to delete an account, before confirming it. */
    public interface OnDeleteStartClickListener {
        void click(UserInfoModel userInfoModel, int position);
    }

    /** Told that the user confirmed the deletion of an account, which leaves the list. */
    public interface OnDeleteClickListener {
        void click(UserInfoModel userInfoModel, PopupWindow popupWindow, int position);
    }

    private PopWindowUtils() {
    }

    public static PopWindowUtils getInstance() {
        return INSTANCE;
    }

    public PopWindowUtils makePopupWindowForCity(Context context, List<CountryModel> countries) {
        return makePopupWindowForCity(context, countries, with, CITY_HEIGHT);
    }

    /**
     * A list of the countries, each shown with its dialling code; width and height in dp.
     */
    public PopWindowUtils makePopupWindowForCity(final Context context, final List<CountryModel> countries, int width, int height) {
        ListView listView = makePopupWindow(context, DensityUtil.dip2px(context, width), DensityUtil.dip2px(context, height));
        listView.setAdapter(new CityAdapter(context, countries));
        return this;
    }

    /**
     * A list of the stored accounts, as wide as the view it is shown under.
     */
    public PopWindowUtils makePopupWindowForUser(Context context, List<UserInfoModel> users) {
        ListView listView = makePopupWindow(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        listView.setAdapter(new UserAdapter(context, users == null ? new ArrayList<UserInfoModel>() : new ArrayList<>(users)));
        return this;
    }

    /**
     * Shows the list under the anchor, moved by x and y dp, with the animation style given.
     */
    public PopWindowUtils showLocationWithAnimation(Context context, View anchor, int x, int y, int styleId) {
        if (popupWindow.getWidth() == ViewGroup.LayoutParams.WRAP_CONTENT) {
            popupWindow.setWidth(anchor.getWidth());
        }
        popupWindow.setAnimationStyle(styleId);
        popupWindow.showAsDropDown(anchor, DensityUtil.dip2px(context, x), DensityUtil.dip2px(context, y));
        return this;
    }

    public PopWindowUtils setOnClickListener(OnClickListener listener) {
        onClickListener = listener;
        return this;
    }

    public PopWindowUtils setOnDeleteStartClickListener(OnDeleteStartClickListener listener) {
        onDeleteStartClickListener = listener;
        return this;
    }

    public PopWindowUtils setOnDeleteClickListener(OnDeleteClickListener listener) {
        onDeleteClickListener = listener;
        return this;
    }

    private ListView makePopupWindow(Context context, int width, int height) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        onClickListener = null;
        onDeleteStartClickListener = null;
        onDeleteClickListener = null;
        View content = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "gsc_pop_list"), null);
        ListView listView = (ListView) content.findViewById(ResourceUtil.getId(context, "lv_gsc_pop"));
        final PopupWindow window = new PopupWindow(content, width, height, true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                window.dismiss();
                if (onClickListener != null) {
                    onClickListener.click(position);
                }
            }
        });
        popupWindow = window;
        return listView;
    }

    private static class CityAdapter extends BaseAdapter {
        private final Context context;
        private final List<CountryModel> countries;

        CityAdapter(Context context, List<CountryModel> countries) {
            this.context = context;
            this.countries = countries == null ? new ArrayList<CountryModel>() : countries;
        }

        @Override
        public int getCount() {
            return countries.size();
        }

        @Override
        public Object getItem(int position) {
            return countries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "gsc_item_pop_city"), parent, false);
            CountryModel country = countries.get(position);
            ((TextView) row.findViewById(ResourceUtil.getId(context, "tv_gsc_pop_city_name"))).setText(country.cname);
            ((TextView) row.findViewById(ResourceUtil.getId(context, "tv_gsc_pop_city_code"))).setText("+" + country.country_id);
            return row;
        }
    }

    /**
     * Rows of accounts. The delete button of a row turns into a confirm button; a tap on it deletes
     * the account and takes its row out, closing the list when it was the last.
     */
    private class UserAdapter extends BaseAdapter {
        private final Context context;
        private final List<UserInfoModel> users;
        private int confirming = -1;

        UserAdapter(Context context, List<UserInfoModel> users) {
            this.context = context;
            this.users = users;
        }

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "gsc_item_pop_user"), parent, false);
            final UserInfoModel user = users.get(position);
            TextView name = (TextView) row.findViewById(ResourceUtil.getId(context, "tv_gsc_pop_user_name"));
            View delete = row.findViewById(ResourceUtil.getId(context, "tv_gsc_pop_user_delete"));
            View confirm = row.findViewById(ResourceUtil.getId(context, "tv_gsc_pop_user_delete_sure"));
            name.setText(TextUtils.isEmpty(user.uname) ? user.uid : user.uname);
            delete.setVisibility(position == confirming ? View.GONE : View.VISIBLE);
            confirm.setVisibility(position == confirming ? View.VISIBLE : View.GONE);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirming = position;
                    notifyDataSetChanged();
                    if (onDeleteStartClickListener != null) {
                        onDeleteStartClickListener.click(user, position);
                    }
                }
            });
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupWindow window = popupWindow;
                    confirming = -1;
                    users.remove(position);
                    notifyDataSetChanged();
                    if (onDeleteClickListener != null) {
                        onDeleteClickListener.click(user, window, position);
                    }
                    if (users.isEmpty() && window != null && window.isShowing()) {
                        window.dismiss();
                    }
                }
            });
            return row;
        }
    }
}
