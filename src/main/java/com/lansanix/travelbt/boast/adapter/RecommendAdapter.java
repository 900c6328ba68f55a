/*
 * Binds RecommendBean items into home-recommend rows, using the data list and click listener
 * inherited from BaseAdapter. onCreateViewHolder inflates a row, the ViewHolder finds its four
 * views once, and onBindViewHolder fills them for each position, loading the cover through Glide.
 */
package com.lansanix.travelbt.boast.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lansanix.travelbt.boast.R;
import com.lansanix.travelbt.boast.bean.RecommendBean;

import java.util.Locale;

public class RecommendAdapter extends BaseAdapter<RecommendBean, RecommendAdapter.ViewHolder> {

    /**
     * Shared by every bind: the image is center-cropped first and then its corners are rounded
     * with a 20 px radius, so the rounding applies to the cropped bitmap.
     */
    private RequestOptions requestOptions = new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(20));

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Null titles and descriptions become empty strings so a recycled row is overwritten; a
        // score of 4.5 with 120 views shows 评分4.5, tab, |, tab, 120人已读.
        final RecommendBean bean = data.get(position);
        // 处理图片
        Glide.with(holder.cover).load(bean.getCoverUrl()).apply(requestOptions).into(holder.cover);
        // 标题
        holder.title.setText(bean.getTitle() == null ? "" : bean.getTitle());
        // 描述
        holder.desc.setText(bean.getDesc() == null ? "" : bean.getDesc());
        // 底部
        holder.info.setText(String.format(Locale.CHINA, "评分%.1f\t|\t%d人已读", bean.getScore(), bean.getViews()));
        // 点击
        holder.itemView.setOnClickListener(v -> {
            // The listener is read at click time, so one set after binding still gets clicks;
            // position is the value captured at bind.
            if (null != listener) {
                listener.onItemClick(v, bean, position);
            }
        });
    }

    @Override
    public void release() {
        super.release();
    }

    /**
     * Caches the row's views so each bind avoids repeated findViewById calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView cover;
        private TextView title;
        private TextView desc;
        private TextView info;

        public ViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.pdt_cover);
            title = itemView.findViewById(R.id.pdt_title);
            desc = itemView.findViewById(R.id.pdt_content);
            info = itemView.findViewById(R.id.pdt_info);
        }
    }
}
