/*
 * Feeds a RecyclerView with one row per TrackTimeEntity, showing each entry's time and
 * description: onCreateViewHolder inflates item_track_time rows, MyViewHolder looks up their two
 * TextViews once, and onBindViewHolder copies the entity at each position into them.
 */
package com.alsalio.nktms.app.make.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.nktms.app.make.R;
import com.alsalio.nktms.app.make.entity.detail.TrackTimeEntity;

import java.util.ArrayList;
import java.util.List;

public class TrackAdapter extends RecyclerView.Adapter<TrackAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater inflate;
    private List<TrackTimeEntity> trackTimeEntityList;

     public TrackAdapter(Context context, List<TrackTimeEntity> list){
        mContext = context;
        // A null list becomes an empty one, so the adapter reports zero rows instead of failing on
        // size or get.
        if (list == null){
            trackTimeEntityList  = new ArrayList<>();
        }else{
            // A non-null list is kept by reference, so the caller's later changes to it show up
            // after the adapter is notified.
            trackTimeEntityList = list;
        }
        inflate = LayoutInflater.from(mContext);
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the parent only supplies layout params; RecyclerView
        // attaches the row itself.
        return new MyViewHolder(inflate.inflate(R.layout.item_track_time,parent,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tvTime.setText(trackTimeEntityList.get(position).time+"");
        holder.tvContent.setText(trackTimeEntityList.get(position).description);
    }

    @Override
    public int getItemCount() {
        return trackTimeEntityList==null?0:trackTimeEntityList.size();
    }
    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView tvContent;
        TextView tvTime;
        public MyViewHolder(View itemView) {
            super(itemView);
            tvContent = (TextView) itemView.findViewById(R.id.item_track_time_tv_content);
            tvTime = (TextView) itemView.findViewById(R.id.tem_track_time_tv_time);
        }
    }
}
