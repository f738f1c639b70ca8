/*
 * Renders one row per game role for the account-unregister screen, from a list of role models
 * passed in at construction. getView inflates a row layout whose views are resolved by name
 * through ResourceUtil, then caches them in a ViewHolder stored as the row's tag so recycled rows
 * skip the lookups. Each role field is shown with its separator view when it has text and hidden
 * with it when it does not. When the time is missing, the separator that would have led into it is
 * hidden too.
 */
package com.calvalio.account_unregister.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvalio.account_unregister.model.AccountUnregisterGameRoleModel;
import com.calvalio.base.utils.ResourceUtil;

import java.util.List;

public class AccountUnregisterGameRoleListViewAdapter extends BaseAdapter {
    public Context mContext;
    /**
     * Holds the caller's list itself rather than a copy, so edits to that list appear after the
     * adapter is asked to redraw.
     */
    public List<AccountUnregisterGameRoleModel> modelList;

    public AccountUnregisterGameRoleListViewAdapter(Context context, List<AccountUnregisterGameRoleModel> list) {
        mContext = context;
        modelList = list;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows instead of failing.
        return modelList != null ? modelList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return modelList != null ? modelList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available: inflate a new one and find its
        // views once; otherwise reuse the holder saved in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "gsc_activity_account_unregister_game_role"), parent, false);
            holder.name = convertView.findViewById(ResourceUtil.getId(mContext, "tv_gsc_account_unregister_game_role_name"));
            holder.server = convertView.findViewById(ResourceUtil.getId(mContext, "tv_gsc_account_unregister_game_role_server"));
            holder.level = convertView.findViewById(ResourceUtil.getId(mContext, "tv_gsc_account_unregister_game_role_level"));
            holder.createTime = convertView.findViewById(ResourceUtil.getId(mContext, "tv_gsc_account_unregister_game_role_time"));
            holder.namePoint = convertView.findViewById(ResourceUtil.getId(mContext, "tv_gsc_account_unregister_game_role_name_point"));
            holder.levelPoint = convertView.findViewById(ResourceUtil.getId(mContext, "tv_gsc_account_unregister_game_role_level_point"));
            holder.serverPoint = convertView.findViewById(ResourceUtil.getId(mContext, "tv_gsc_account_unregister_game_role_server_point"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (modelList != null) {
            ViewGroup.LayoutParams params = convertView.getLayoutParams();
            // Only a one-item list gets a fixed row height of 48dp, converted to pixels with the
            // screen density (density 2.0 gives 96 px).
            if (modelList.size() == 1) {
                params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, mContext.getResources().getDisplayMetrics());
                convertView.setLayoutParams(params);
            }
        }
        AccountUnregisterGameRoleModel gameRoleModel = modelList.get(position);
        if (gameRoleModel != null) {
            // Each field and its separator change visibility together, and hidden fields are set
            // to an empty string so a recycled row never shows the previous role's text.
            if (!TextUtils.isEmpty(gameRoleModel.role_name)) {
                holder.name.setVisibility(View.VISIBLE);
                holder.namePoint.setVisibility(View.VISIBLE);
                holder.name.setText(gameRoleModel.role_name);
            } else {
                holder.name.setVisibility(View.GONE);
                holder.namePoint.setVisibility(View.GONE);
                holder.name.setText("");
            }
            if (!TextUtils.isEmpty(gameRoleModel.server_name)) {
                holder.server.setVisibility(View.VISIBLE);
                holder.serverPoint.setVisibility(View.VISIBLE);
                holder.server.setText(gameRoleModel.server_name);
            } else {
                holder.server.setVisibility(View.GONE);
                holder.serverPoint.setVisibility(View.GONE);
                holder.server.setText("");
            }
            if (!TextUtils.isEmpty(gameRoleModel.level)) {
                holder.level.setVisibility(View.VISIBLE);
                holder.levelPoint.setVisibility(View.VISIBLE);
                holder.level.setText(gameRoleModel.level);
            } else {
                holder.level.setVisibility(View.GONE);
                holder.levelPoint.setVisibility(View.GONE);
                holder.level.setText("");
            }
            if (!TextUtils.isEmpty(gameRoleModel.time)) {
                holder.createTime.setVisibility(View.VISIBLE);
                holder.createTime.setText(gameRoleModel.time);
            } else {
                // With no time, the separator after the last visible field is hidden, checked in
                // the order server, level, name. For example, server empty, level "10" and name
                // "A" hides only levelPoint.
                holder.createTime.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(gameRoleModel.server_name)) {
                    holder.serverPoint.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(gameRoleModel.level)) {
                    holder.levelPoint.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(gameRoleModel.role_name)) {
                    holder.namePoint.setVisibility(View.GONE);
                }
                holder.createTime.setText("");
            }
        }
        return convertView;
    }

    /**
     * Caches a row's text views so getView can refill a recycled row without calling findViewById
     * again.
     */
    public class ViewHolder {
        public TextView name;
        public TextView server;
        public TextView level;
        public TextView createTime;
        public TextView namePoint;
        public TextView levelPoint;
        public TextView serverPoint;
    }
}
