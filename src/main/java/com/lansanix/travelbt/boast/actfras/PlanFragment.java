/*
 * Lists saved plans, stored as PointListBean rows through LitePal. Rows are read on a background
 * thread, reversed and handed to PlanAdapter on the UI thread, with an empty-state view shown when
 * there are none. A swipe removes a plan from the adapter and deletes its rows by pid, and
 * pull-to-refresh reloads the list. Adding or opening a plan starts PlanActivity with UPDATE_CODE.
 * A RESULT_OK reply triggers autoRefresh, which reloads through the refresh listener.
 */
package com.lansanix.travelbt.boast.actfras;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lansanix.common.da.DyStar;
import com.lansanix.common.da.csj.BlsBean;
import com.lansanix.common.util.MyLog;
import com.lansanix.travelbt.boast.R;
import com.lansanix.travelbt.boast.SwipeItemTouchHelper;
import com.lansanix.travelbt.boast.act.PlanActivity;
import com.lansanix.travelbt.boast.adapter.BaseAdapter;
import com.lansanix.travelbt.boast.adapter.PlanAdapter;
import com.lansanix.travelbt.boast.bean.PointListBean;
import com.lansanix.travelbt.boast.decoration.LineItemDecoration;

import java.util.Collections;
import java.util.List;

import org.litepal.LitePal;

/**
 * 计划
 */
public class PlanFragment extends Fragment {
    private View rootView;
    private View noDataView;
    private RecyclerView recyclerView;
    private PlanAdapter adapter;
    private RefreshLayout mRefreshLayout;

    /**
     * Request code for PlanActivity, used for both adding and opening a plan. onActivityResult
     * checks for it.
     */
    public static final int UPDATE_CODE = 292;
    private final int resultCode = 291;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Data is loaded only when the view is first inflated; later reloads come from
        // pull-to-refresh or a returned result, while the banner is reloaded on every
        // onCreateView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_plan, container, false);
            initView();
            loadData();
        }
        loadAd();
        return rootView;
    }

    private void loadAd() {
        try {
            // Any exception while loading the banner is swallowed, leaving the page without it.
            if (DyStar.get().isad()) {
                BlsBean bls = new BlsBean();
                bls.loadAd(getActivity(), rootView.findViewById(R.id.fra_plane_bls),
                        DyStar.get().gother("bann_code"), 600, 120);
            }
        } catch (Exception e) {

        }
    }

    private void initView() {
        rootView.findViewById(R.id.pdt_add_plan).setOnClickListener(this::addPlan);
        // Shown by loadData when the table holds no plans and hidden otherwise.
        noDataView = rootView.findViewById(R.id.pdt_out_of_data);
        recyclerView = rootView.findViewById(R.id.pdt_recycler);
        adapter = new PlanAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new LineItemDecoration(50, 20, 20));
        recyclerView.setAdapter(adapter);
        SwipeItemTouchHelper swipeItemTouchHelper = new SwipeItemTouchHelper()
                .setListener(new SwipeItemTouchHelper.OnWipeListener() {
                    @Override
                    public void onSwipe(int position) {
                        MyLog.d("delete " + position);
                        // delete
                        PointListBean bean = adapter.deleteItem(position);
                        if (bean != null) {
                            // Deletes every row whose pid matches, not just one.
                            LitePal.deleteAll(PointListBean.class,
                                    "pid = ?", String.valueOf(bean.getPid()));
                        }
                    }
                });

        new ItemTouchHelper(swipeItemTouchHelper).attachToRecyclerView(recyclerView);

        mRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Also reached through autoRefresh in onActivityResult.
                loadData();
            }
        });

        adapter.setListener(new BaseAdapter.OnItemClickListener<PointListBean>() {
            @Override
            public void onItemClick(View v, PointListBean bean, int position) {
                Intent intent = new Intent(getActivity(), PlanActivity.class);
                // The pid extra tells PlanActivity which plan was tapped; addPlan sends none.
                intent.putExtra("pid", bean.getPid());
                startActivityForResult(intent, UPDATE_CODE);
            }
        });
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    private void loadData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<PointListBean> datas = LitePal.findAll(PointListBean.class);
                    // Reverses the order findAll returns, so the list shows those rows last to
                    // first.
                    Collections.reverse(datas);
                    // A detached fragment has no activity to post to, so the loaded rows are
                    // dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.setItem(datas);
                            if (datas == null || datas.size() == 0) {
                                noDataView.setVisibility(View.VISIBLE);
                            } else {
                                noDataView.setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();
                            // Ends the pull-to-refresh spinner as successful once the list is
                            // shown.
                            mRefreshLayout.finishRefresh(true);
                        }
                    });

                } catch (Exception e) {
                    // Read or posting failures end the refresh as failed and are logged.
                    mRefreshLayout.finishRefresh(false);
                    MyLog.d("刷新失败 " + e.toString());
                }

            }
        }).start();
    }

    private void addPlan(View v) {
        Intent intent = new Intent(getContext(), PlanActivity.class);
        // Started without a pid extra, unlike the item click.
        startActivityForResult(intent, UPDATE_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for UPDATE_CODE with RESULT_OK reload; any other result code from
        // PlanActivity leaves the list as it is.
        if (requestCode == UPDATE_CODE && resultCode == Activity.RESULT_OK) {
            mRefreshLayout.autoRefresh();
        }
    }
}
