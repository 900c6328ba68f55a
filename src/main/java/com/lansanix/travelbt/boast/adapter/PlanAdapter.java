/*
 * Lists travel plans, one row for each PointListBean, with a layout chosen by how many points the
 * plan has. A plan with no points, or one that cannot be read, gets an empty View with no content
 * and no click. One point shows only the start. Two or more show the first and last points, and
 * any middle points are not shown. Tapping a bound row passes the plan and its current position to
 * the listener.
 */
package com.lansanix.travelbt.boast.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lansanix.travelbt.boast.R;
import com.lansanix.travelbt.boast.bean.PointBean;
import com.lansanix.travelbt.boast.bean.PointListBean;

import java.util.List;

/**
 * RecyclerView内容显示适配器类<br/>
 * <p>
 */
public class PlanAdapter extends BaseAdapter<PointListBean, RecyclerView.ViewHolder> {

    /**
     * These view type codes are what getItemViewType returns and what onCreateViewHolder switches
     * on, so the two must stay in step.
     */
    private final int TYPE_SINGLE = 1;
    private final int TYPE_DOUBLE = 2;
    private final int TYPE_NONE = 0;

    /**
     * 创建用来显示数据的视图持有者对象
     *
     * @param viewGroup：数据被添加到的容器
     * @param viewType：视图类型
     * @return 数据的显示视图对象
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType){
            case TYPE_DOUBLE:
                return new DoubleViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_plan_double, viewGroup, false));
            case  TYPE_SINGLE:
                return new SingleViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_plan_single, viewGroup, false));
            default:
                // Any type other than single or double gets a bare View, so empty plans take up a
                // row with nothing in it.
                return new NoneViewHolder(new View(viewGroup.getContext()));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any failure while reading the plan, such as a null entry, falls back to TYPE_NONE. For
        // example, a plan with 3 points gives TYPE_DOUBLE.
        try {
            List<PointBean> list = data.get(position).getPointBeanList();
            if(list == null || list.size() == 0) {
                return TYPE_NONE;
            }
            if(list.size() == 1) {
                return TYPE_SINGLE;
            }
            return TYPE_DOUBLE;
        } catch (Exception e) {

        }
        return TYPE_NONE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // An empty row returns before the listener is attached, so empty plans cannot be clicked.
        if(holder instanceof NoneViewHolder) {
            return;
        }
        final PointListBean bean = data.get(position);
        try {
            List<PointBean> list = bean.getPointBeanList();
            if(holder instanceof DoubleViewHolder) {
                // A missing date or remark shows as empty. A missing name shows the default start
                // or end label instead.
                PointBean first = list.get(0);
                ((DoubleViewHolder)holder).startDate.setText(first.getDate()==null? "":first.getDate() );
                ((DoubleViewHolder)holder).startName.setText(first.getName()==null? "起点":first.getName());
                ((DoubleViewHolder)holder).startRemark.setText(first.getRemark()==null? "":first.getRemark() );

                PointBean last = list.get(list.size()-1);
                ((DoubleViewHolder)holder).endDate.setText(last.getDate()==null? "":last.getDate() );
                ((DoubleViewHolder)holder).endName.setText(last.getName()==null? "终点":last.getName() );
                ((DoubleViewHolder)holder).endRemark.setText(last.getRemark()==null? "":last.getRemark() );
            } else if(holder instanceof SingleViewHolder) {
                PointBean first = list.get(0);
                ((SingleViewHolder)holder).startDate.setText(first.getDate()==null? "":first.getDate() );
                ((SingleViewHolder)holder).startName.setText(first.getName()==null? "起点":first.getName() );
                ((SingleViewHolder)holder).startRemark.setText(first.getRemark()==null? "":first.getRemark() );
            }

            holder.itemView.setOnClickListener(view -> {
                if(listener != null) {
                    // The position is read when the row is clicked, not when it was bound, so it
                    // follows any items inserted or removed since then.
                    listener.onItemClick(view,bean,holder.getAdapterPosition());
                }
            });
        } catch (Exception e) {
            // A failure while binding is only printed. The click listener may then not be attached
            // to that row.
            e.printStackTrace();
        }
    }

    /**
     * Holder for the blank View made for plans without points. It holds no child views.
     */
    static class NoneViewHolder extends RecyclerView.ViewHolder {
        public NoneViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class SingleViewHolder extends RecyclerView.ViewHolder {
        private TextView startName;
        private TextView startDate;
        private TextView startRemark;

        public SingleViewHolder(View itemView) {
            super(itemView);
            this.startName = itemView.findViewById(R.id.pdt_start_name);
            this.startDate = itemView.findViewById(R.id.pdt_start_date);
            this.startRemark = itemView.findViewById(R.id.pdt_start_remark);
        }
    }

    static class DoubleViewHolder extends RecyclerView.ViewHolder {
        private TextView startName;
        private TextView startDate;
        private TextView startRemark;

        private TextView endName;
        private TextView endDate;
        private TextView endRemark;


        public DoubleViewHolder(View itemView) {
            super(itemView);
            this.startName = itemView.findViewById(R.id.pdt_start_name);
            this.startDate = itemView.findViewById(R.id.pdt_start_date);
            this.startRemark = itemView.findViewById(R.id.pdt_start_remark);

            this.endName = itemView.findViewById(R.id.pdt_end_name);
            this.endDate = itemView.findViewById(R.id.pdt_end_date);
            this.endRemark = itemView.findViewById(R.id.pdt_end_remark);
        }
    }
}
