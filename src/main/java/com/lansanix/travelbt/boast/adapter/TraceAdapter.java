/*
 * Binds TraceBean trips into RecyclerView rows showing start and stop addresses with their times,
 * using the data list and listener inherited from BaseAdapter. A row is inflated once and its four
 * text views are cached in the ViewHolder. Each bind fills them, and null values are shown as
 * empty strings.
 */
package com.lansanix.travelbt.boast.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lansanix.travelbt.boast.R;
import com.lansanix.travelbt.boast.bean.TraceBean;

public class TraceAdapter extends BaseAdapter<TraceBean, TraceAdapter.ViewHolder> {
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trace, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TraceBean bean = data.get(position);
        holder.startName.setText(bean.getStartAddress() == null ? "" : bean.getStartAddress());
        holder.startTime.setText(bean.getStartTime() == null ? "" : bean.getStartTime());
        holder.endName.setText(bean.getStopAddress() == null ? "" : bean.getStopAddress());
        holder.endTime.setText(bean.getStopTime() == null ? "" : bean.getStopTime());
        // The listener is checked once at bind time, so a listener assigned after a row is bound
        // reaches that row only after the row is rebound.
        if (null != listener) {
            holder.itemView.setOnClickListener(v -> listener.onItemClick(v, bean, position));
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView startName;
        private TextView endName;
        private TextView startTime;
        private TextView endTime;

        public ViewHolder(View itemView) {
            super(itemView);
            startName = itemView.findViewById(R.id.pdt_start_name);
            endName = itemView.findViewById(R.id.pdt_end_name);
            startTime = itemView.findViewById(R.id.pdt_start_date);
            endTime = itemView.findViewById(R.id.pdt_end_date);
        }
    }
}
