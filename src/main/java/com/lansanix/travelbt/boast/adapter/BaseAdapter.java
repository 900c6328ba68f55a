/*
 * Base for the app's list adapters. It holds the rows in the protected data list and an optional
 * item click listener, and subclasses read both while binding. deleteItem is the only method that
 * notifies RecyclerView itself. After setItem, addItem or resetItem the caller has to call
 * notifyDataSetChanged, which PlanSearchFragment does.
 */
package com.lansanix.travelbt.boast.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<B,VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    //每个item的数据
    protected List<B> data = new ArrayList<>();
    //item点击事件处理对象
    protected OnItemClickListener<B> listener;

    /**
     * 删除指定位置的项，角标为数组中保存的位置，从0开始
     *
     * @param position：删除项的位置
     * @return：被删除的项目，如果执行失败，则会返回null
     */
    public B deleteItem(int position) {
        // A position outside 0..size-1 changes nothing and returns null. For example, deleting
        // position 3 from a list of 3 returns null.
        B bean = null;
        if (position >= 0 && position < data.size()) {
            bean = data.get(position);
            data.remove(position);
            notifyItemRangeRemoved(position, 1);
        }
        return bean;
    }

    /**
     * 设置数据
     *
     * @param itemList：数据集合
     */
    public void setItem(List<B> itemList) {
        // Clearing and then appending copies the given items into the adapter's own list. Later
        // changes to the caller's list do not affect what is shown.
        this.resetItem();
        this.addItem(itemList);
    }

    /**
     * 添加单条数据
     *
     * @param item：需要添加的数据
     */
    public void addItem(B item) {
        // The null guards protect against a subclass setting the protected data field to null.
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
        this.data.add(item);
    }

    /**
     * 插入数据
     *
     * @param position：插入的位置
     * @param item：想要插入的数据
     */
    public void addItem(int position, B item) {
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
        // An out-of-range position adds the item at the end instead of failing. For example, with
        // 3 items, position 5 or -1 appends at index 3.
        if (position > this.data.size() || position < 0) {
            this.data.add(item);
        } else {
            this.data.add(position, item);
        }
    }

    /**
     * 添加批量数据
     *
     * @param itemList：需要添加的数据集合
     */
    public void addItem(List<B> itemList) {
        if (this.data == null) {
            this.data = new ArrayList<>(itemList);
        } else {
            this.data.addAll(itemList);
        }
    }

    /**
     * 清空适配器数据
     */
    public void resetItem() {
        if (this.data != null) {
            this.data.clear();
        }
    }

    /**
     * 获取数据集合长度
     *
     * @return：数据长度
     */
    @Override
    public int getItemCount() {
        // A null data list counts as empty, so RecyclerView sees zero rows.
        return (this.data == null) ? 0 : this.data.size();
    }

    /**
     * 释放资源 必须执行
     */
    public void release() {
        if (this.data != null) {
            this.data.clear();
        }
        this.listener = null;
    }

    /**
     * 设置Item点击事件接口回调
     *
     * @param listener：点击事件处理监听器
     */
    public void setListener(OnItemClickListener<B> listener) {
        this.listener = listener;
    }

    /**
     * Adapters pass the clicked view, the row's item and a position. Each subclass decides whether
     * that is the bind-time position or the current one.
     */
    public interface OnItemClickListener<B> {
        void onItemClick(View view, B bean, int position);
    }
}
