package com.mivirio.mivirio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * Call-history list adapter: one logslist_item row per entry, the last tapped entry highlighted.
 */
public class picListAdapter1 extends BaseAdapter {

    private List<picture1> picList = null;
    private LayoutInflater mInflater;
    SessionManager session;

    /**
     * Keeps a row's views so recycled rows skip the findViewById lookups.
     */
    public class ViewHolder {
        TextView picName;
        TextView picType;
        TextView picDate;
        ImageView picIcon;
        LinearLayout bg;
    }

    public picListAdapter1(Context context, List<picture1> listp) {
    	session = new SessionManager(context);
        this.picList = listp;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return picList.size();
    }

    @Override
    public picture1 getItem(int position) {
        return picList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids move whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so layout params on the row's root are not applied.
            convertView = mInflater.inflate(R.layout.logslist_item, null);
            holder.picName = (TextView) convertView.findViewById(R.id.pic_name_txt);
            holder.picType = (TextView) convertView.findViewById(R.id.pic_type_txt);
            holder.picDate = (TextView) convertView.findViewById(R.id.calldate_txt);
            holder.picIcon = (ImageView) convertView.findViewById(R.id.pic_icon_img);
            holder.bg = (LinearLayout) convertView.findViewById(R.id.LinearLayout1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // highlight the entry whose id matches the last clicked one
        HashMap<String, Integer> pic = session.getUserDetails3();
		// Read from the session on every row bind. A missing value would throw when unboxed, and
		// ids of 0 or less never highlight.
		int picid = pic.get(SessionManager.Clicked);
		if(picid>0 && picid == picList.get(position).getPicid())
			holder.bg.setBackgroundResource(R.drawable.vm_bg_selected);
		else
			holder.bg.setBackgroundResource(R.drawable.vm_bg);
		// Both the background above and the icon below are set in every branch because a recycled
		// row still holds the previous row's look.
		holder.picName.setText(picList.get(position).getPicName());
        holder.picType.setText(picList.get(position).getPicType());
        holder.picDate.setText(picList.get(position).getPicDate());
        if(picList.get(position).getPicSource()!=null)
        	holder.picIcon.setImageBitmap(picList.get(position).getPicSource());
        else
        	holder.picIcon.setImageResource(R.drawable.defaultcimg);

        return convertView;
    }

}
