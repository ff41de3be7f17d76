/*
 * Fills ListView rows with each entry's title and creation time from the list passed in, which it
 * keeps by reference. getView inflates item_meet only when no recycled row is given and otherwise
 * reuses convertView.
 */
package com.example.dell.zfjk.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.dell.zfjk.Bean.HomeDataBean;
import com.example.dell.zfjk.R;

import java.util.List;

/**
 * 通知列表：标题 + 时间
 */
public class MeetAdapter extends BaseAdapter {
    private Context context;
    private List<HomeDataBean.DataBean.NoticeBean> list;

    public MeetAdapter(Context context, List<HomeDataBean.DataBean.NoticeBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still holds the previous entry's text, so both text views are set on
        // every call to overwrite it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_meet, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv1)).setText(list.get(position).getTitle());
        ((TextView) convertView.findViewById(R.id.tv2)).setText(list.get(position).getCreateTime());
        return convertView;
    }
}
