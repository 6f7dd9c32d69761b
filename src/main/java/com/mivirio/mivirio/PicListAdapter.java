/*
 * List adapter that shows Picture entries as rows with a name, a type and an icon, reusing row
 * views through a ViewHolder stored as the view's tag. Each row's background marks the entry whose
 * id equals the CClicked value read from SessionManager. filter narrows the shown list to names
 * containing a case-insensitive substring, rebuilding it from a copy of the entries taken at
 * construction.
 */
package com.mivirio.mivirio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PicListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * This is the same list object the caller passed in, so when filter clears and refills it, the
     * caller's list changes too.
     */
    private List<Picture> picList = null;
    private LayoutInflater mInflater;
    /**
     * Snapshot of the initial entries. filter always rebuilds from this copy, so entries added to
     * picList later are dropped by the next filter.
     */
    private ArrayList<Picture> listpicOrigin;
    SessionManager session;

    public class ViewHolder {
        TextView picName;
        TextView picType;
        ImageView picIcon;
        LinearLayout bg;
    }

    public PicListAdapter(Context context, List<Picture> listp) {
    	session = new SessionManager(context);
        mContext = context;
        this.picList = listp;
        mInflater = LayoutInflater.from(mContext);
        this.listpicOrigin = new ArrayList<Picture>();
        this.listpicOrigin.addAll(picList);
    }

    @Override
    public int getCount() {
        return picList.size();
    }

    @Override
    public Picture getItem(int position) {
        return picList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Child views are looked up only when a row is first created; recycled rows get their
        // holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.list_item, null);
            holder.picName = (TextView) convertView.findViewById(R.id.pic_name_txt);
            holder.picType = (TextView) convertView.findViewById(R.id.pic_type_txt);
            holder.picIcon = (ImageView) convertView.findViewById(R.id.pic_icon_img);
            holder.bg = (LinearLayout) convertView.findViewById(R.id.LinearLayout1);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // highlight the entry whose id matches the last clicked one
        HashMap<String, Integer> pic = session.getUserDetails3();
		// The session is read on every row bind, so a change to CClicked shows once the list is
		// redrawn. Only ids above zero highlight: with CClicked 7, the row whose picid is 7 gets
		// the selected background and every other row gets the plain one.
		int picid = pic.get(SessionManager.CClicked);
		if(picid>0){
		if(picid == picList.get(position).getPicid()){
			holder.bg. setBackgroundResource(R.drawable.vm_bg_selected);
		}else
			holder.bg. setBackgroundResource(R.drawable.vm_bg);
		}else
			holder.bg. setBackgroundResource(R.drawable.vm_bg);
		holder.picName.setText(picList.get(position).getPicName());
        holder.picType.setText(picList.get(position).getPicType());
        // Rows without a bitmap fall back to a default image, which also replaces any bitmap left
        // over from a recycled row.
        if(picList.get(position).getPicSource()!=null){
        	holder.picIcon.setImageBitmap(picList.get(position).getPicSource());
		}else
        	holder.picIcon.setImageResource(R.drawable.defaultcimg);

        return convertView;
    }
    
    

    public void filter(String charText) {
        // Lowercasing both sides makes the match case-insensitive, so "an" keeps "Anna" and "Dan".
        // An empty query restores every original entry, and notifyDataSetChanged redraws the list.
        String charText1 = charText.toLowerCase();
        picList.clear();
        if (charText1.length() == 0) {
            picList.addAll(listpicOrigin);
        } else {
            for (Picture pic : listpicOrigin) {
                if (pic.getPicName().toLowerCase().contains(charText1)) {
                    picList.add(pic);
                }
            }
        }
        notifyDataSetChanged();
    }

}
