/*
 * Adapts a list of posts for a ListView where the first row shows the post at index 0 and every
 * later row shows a different layout. The first row is bound to that post's user, title, message
 * and time; later rows are inflated without any data bound to them.
 */
package com.PrileTix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.PrileTix.R;
import com.PrileTix.data.posts;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter extends BaseAdapter {

    Context mContext;
    /**
     * Replaced by the constructor's list, so the adapter reads the caller's list rather than a
     * copy.
     */
    List<posts> infos=new ArrayList<posts>();

    public MyAdapter(Context mContext, List<posts> infos) {
        this.mContext = mContext;
        this.infos = infos;
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Object getItem(int position) {
        return  infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        posts p=(posts)getItem(position);
        // A new view is inflated on every call and convertView is never reused, so the choice of
        // layout by position cannot pick up a row of the other type.
        if(position==0) {
        	convertView=LayoutInflater.from(mContext).inflate(R.layout.pl_1,null);
            ((TextView) convertView.findViewById(R.id.a_nz)).setText(p.getuser());
            ((TextView) convertView.findViewById(R.id.a_bt)).setText(p.getTitle());
            ((TextView) convertView.findViewById(R.id.a_nr)).setText(p.getMessage());
            ((TextView) convertView.findViewById(R.id.a_sj)).setText(p.getTime());
        }else convertView=LayoutInflater.from(mContext).inflate(R.layout.activity_ft,null);
       
        return convertView;
    }
}
