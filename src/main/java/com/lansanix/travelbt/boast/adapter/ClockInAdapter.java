/*
 * Shows clock-in records as rows with three labelled lines: time, place and weather. A null field
 * shows as just its label, so a row always has all three lines.
 */
package com.lansanix.travelbt.boast.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lansanix.travelbt.boast.R;
import com.lansanix.travelbt.boast.bean.ClockInBean;

public class ClockInAdapter extends BaseAdapter<ClockInBean, ClockInAdapter.ViewHolder> {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_clock_in, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ClockInBean bean = data.get(position);
        // Each value gets its Chinese label in front. For example, a null time shows the time
        // label followed by nothing.
        holder.time.setText("时间："+getNotNullString(bean.getTime()));
        holder.name.setText("地点："+getNotNullString(bean.getName()));
        holder.weather.setText("天气："+getNotNullString(bean.getWeather()));

    }

    /**
     * 字符串空值判定处理
     *
     * @param data：需要检验的数据
     * @return：data为null则返回空串，否则返回data
     */
    private String getNotNullString(String data) {
        // Turns null into "", so the label is never followed by the text "null".
        if (data == null) {
            return "";
        } else {
            return data;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView time;
        private TextView name;
        private TextView weather;

        public ViewHolder(View itemView) {
            super(itemView);
            this.time = itemView.findViewById(R.id.pdt_time);
            this.name = itemView.findViewById(R.id.pdt_name);
            this.weather = itemView.findViewById(R.id.pdt_weather);
        }
    }
}
