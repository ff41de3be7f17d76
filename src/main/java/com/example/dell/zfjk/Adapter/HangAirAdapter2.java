/*
 * Binds monitoring device entries to RecyclerView rows that show a channel name and an online
 * label. Each bound row gets a click listener that reports the ITEM view and the holder's current
 * adapter position to the listener set through setOnItemClickListener. Clicks do nothing while no
 * listener is set. The list is kept by reference, so callers change rows by changing that list and
 * notifying the adapter.
 */
package com.example.dell.zfjk.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.dell.zfjk.Bean.HangTask1ListBean;
import com.example.dell.zfjk.R;

import java.util.List;

/**
 * 监控设备列表：通道名称 + 在线状态
 */
public class HangAirAdapter2 extends RecyclerView.Adapter<HangAirAdapter2.ViewHolder> {
    private Context context;
    private List<HangTask1ListBean.DataBean> list;
    /**
     * Read at click time, not at bind time, so it can be set or replaced after rows are already
     * bound.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public HangAirAdapter2(Context context, List<HangTask1ListBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * 点击的控件
     */
    public enum ViewName {
        ITEM
    }

    /**
     * 条目点击监听
     */
    public interface OnRecyclerViewItemClickListener {
        void onClick(View v, ViewName viewName, int position);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_device, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        HangTask1ListBean.DataBean bean = list.get(position);
        // Only the first channel's name is shown, so each device is expected to carry at least one
        // channel.
        holder.tv1.setText(bean.getChannels().get(0).getName());
        // An online value of 0 shows the offline label; any other value, such as 1 or 2, shows
        // online.
        holder.tv2.setText(bean.getOnline() == 0 ? "离线" : "在线");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read when the click happens, so a row that moved after
                    // binding still reports where it is now.
                    mOnItemClickListener.onClick(v, ViewName.ITEM, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv1, tv2;

        ViewHolder(View itemView) {
            super(itemView);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
        }
    }
}
