/*
 * Shows a list of contact entries, binding each Contact's name, remark and content, all trimmed,
 * to three text views in an inflated row layout. Rows are recycled: a ViewHolder is built once for
 * each newly inflated row, stored as the view's tag, and read back when the list passes in a
 * convertView. Each overridden method first calls PatchProxy with changeQuickRedirect and a
 * numeric id. When the result is marked supported, its value is returned and the method body is
 * skipped.
 */
package com.calvalio.floatball.customerservice;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.floatball.model.FloatingBean;

import java.util.List;

public class CustomerServiceAdapter extends BaseAdapter {

    /**
     * Static, so one value is shared by every adapter instance and passed to every PatchProxy call
     * in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    /**
     * Held by reference as given to the constructor, so changes to the caller's list show up here.
     */
    public List<FloatingBean.Contact> contactList;

    public CustomerServiceAdapter(Context ctx, List<FloatingBean.Contact> list) {
        contactList = list;
        context = ctx;
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(
                new Object[]{}, this, changeQuickRedirect, false, 15128, new Class[]{},
                Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // A null list counts as zero rows, so the list view shows nothing instead of failing.
        return contactList != null ? contactList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        PatchProxyResult result = PatchProxy.proxy(
                new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 15129, new Class[]{Integer.TYPE},
                Object.class);
        if (result.isSupported) {
            return result.result;
        }
        return contactList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids follow row order rather than the contact itself.
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        PatchProxyResult result = PatchProxy.proxy(
                new Object[]{new Integer(i), convertView, viewGroup}, this, changeQuickRedirect, false, 15130, new Class[]{Integer.TYPE, View.class, ViewGroup.class},
                View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Inflate and look up the three views only when there is no recycled row; otherwise reuse
        // the holder stored in the tag.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate
                    (ResourceUtil.getLayoutId(context, "gsc_float_customer_service_content"), viewGroup, false);
            holder.title = (TextView) convertView.findViewById(ResourceUtil.getId(context, "gsc_float_customer_view_title"));
            holder.content = (TextView) convertView.findViewById(ResourceUtil.getId(context, "gsc_float_customer_view_content"));
            holder.remark = (TextView) convertView.findViewById(ResourceUtil.getId(context, "gsc_float_customer_view_number"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Views are filled crosswise: name goes to the title view, remark to the content view, and
        // content to the view with the "_number" id.
        holder.title.setText(contactList.get(i).getName().trim());
        // A recycled row keeps the text and layout rule of the row it last showed, so both
        // branches must set them. When the remark is non-empty, addRule with 0 clears
        // CENTER_VERTICAL so the title keeps its layout position above the remark. When it is
        // empty, the remark view is blanked and the title is centred vertically.
        if (!TextUtils.isEmpty(contactList.get(i).getRemark().trim())) {
            holder.content.setText(contactList.get(i).getRemark().trim());
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.title.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            holder.title.setLayoutParams(layoutParams);
        } else {
            holder.content.setText("");
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.title.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.title.setLayoutParams(layoutParams);
        }
        holder.remark.setText(contactList.get(i).getContent().trim());
        return convertView;
    }

    /**
     * Caches the three views of one inflated row so getView does not repeat findViewById on
     * recycled rows.
     */
    public class ViewHolder {
        public TextView title;
        public TextView content;
        public TextView remark;
    }
}
