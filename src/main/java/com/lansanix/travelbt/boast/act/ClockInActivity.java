/*
 * Screen with two lists. One holds saved check-in records, loaded from the LitePal database on a
 * background thread. The other holds up to ten random recommendations fetched from the server.
 * Swiping a record left removes it from the adapter and deletes it from the database. The check-in
 * button opens ClockInDialog, whose confirmation saves a new record and inserts it at the top.
 * When permission request 291 comes back fully granted, the open dialog is asked to try locating
 * again.
 */
package com.lansanix.travelbt.boast.act;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lansanix.common.get.HsGets;
import com.lansanix.common.get.MyResponse;
import com.lansanix.travelbt.boast.MData;
import com.lansanix.travelbt.boast.R;
import com.lansanix.travelbt.boast.SwipeItemTouchHelper;
import com.lansanix.travelbt.boast.adapter.ClockInAdapter;
import com.lansanix.travelbt.boast.adapter.RecommendAdapter;
import com.lansanix.travelbt.boast.apputils.AndroidUtils;
import com.lansanix.travelbt.boast.bean.ClockInBean;
import com.lansanix.travelbt.boast.bean.RecommendBean;
import com.lansanix.travelbt.boast.decoration.LineItemDecoration;
import com.lansanix.travelbt.boast.dialog.ClockInDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.LitePal;

public class ClockInActivity extends AppCompatActivity {

    private ClockInAdapter clockInAdapter;
    private RecommendAdapter recommendAdapter;
    /**
     * Kept so a permission result can reach the open dialog; cleared in onDestroy.
     */
    private ClockInDialog dialog;

    private RecyclerView recyclerClockIn;
    private RecyclerView recyclerRecommend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_in);
        initView();
        loadClockInData();
        loadRecommendData();
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        clockInAdapter = new ClockInAdapter();
        recyclerClockIn = findViewById(R.id.pdt_recycler);
        recyclerClockIn.setLayoutManager(new LinearLayoutManager(this));
        recyclerClockIn.setAdapter(clockInAdapter);

        recommendAdapter = new RecommendAdapter();
        recyclerRecommend = findViewById(R.id.pdt_recycler_recommend);
        recyclerRecommend.setLayoutManager(new LinearLayoutManager(this));
        recyclerRecommend.addItemDecoration(new LineItemDecoration(AndroidUtils.dip2px(this, 13), AndroidUtils.dip2px(this, 13), 0));
        recyclerRecommend.setAdapter(recommendAdapter);


        // The row leaves the adapter first, by its adapter position, and then the returned bean is
        // deleted from the database.
        SwipeItemTouchHelper swipeItemTouchHelper = new SwipeItemTouchHelper().setListener(new SwipeItemTouchHelper.OnWipeListener() {
            @Override
            public void onSwipe(int position) {
                ClockInBean clockInBean = clockInAdapter.deleteItem(position);
                clockInBean.delete();
            }
        });

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeItemTouchHelper);
        itemTouchHelper.attachToRecyclerView(recyclerClockIn);
        findViewById(R.id.pdt_clock_in).setOnClickListener(this::onClockInClick);
        findViewById(R.id.pdt_back).setOnClickListener(v -> onBackPressed());
    }

    private void loadRecommendData(){
        // The sample of at most ten is picked inside the callback, then added and notified on the
        // UI thread. Any failure is ignored and the list stays empty.
        HsGets.get(this).post(MData.getApi("listLvList?types=2"), new MyResponse() {
            @Override
            public void response(Object resonse) {
                try {
                    String data = new String((byte[]) resonse, StandardCharsets.UTF_8);
                    List<RecommendBean> items = randomTen(json2BeanList(data));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recommendAdapter.addItem(items);
                            recommendAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception ignore) {

                }
            }
        });
    }

    /**
     * Reads every stored ClockInBean off the main thread. An empty table leaves the list
     * untouched, and any database error is ignored.
     */
    private void loadClockInData(){
        new Thread(new Runnable() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void run() {
                try {
                    List<ClockInBean> clockInBeans = LitePal.findAll(ClockInBean.class);
                    if(clockInBeans!=null && clockInBeans.size()>0){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                clockInAdapter.addItem(clockInBeans);
                                clockInAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }catch (Exception ignore){

                }
            }
        }).start();
    }

    private void onClockInClick(View v){
        // A new dialog is created on each tap and replaces the reference that
        // onRequestPermissionsResult uses.
        dialog = new ClockInDialog(this)
                .setCallback(new ClockInDialog.OnSureCallback() {
                    @Override
                    public void onSure(String time, String address, String weather) {
                        ClockInBean bean = new ClockInBean(time,address,weather);
                        // The bean is saved before it is shown, so a later swipe finds a stored
                        // row to delete.
                        bean.save();
                        // Inserted at index 0 and scrolled to, so the new record appears at the
                        // top of the list.
                        clockInAdapter.addItem(0,bean);
                        clockInAdapter.notifyItemRangeInserted(0,1);
                        recyclerClockIn.scrollToPosition(0);
                        Toast.makeText(getApplicationContext(), "打卡成功", Toast.LENGTH_SHORT).show();
                    }
                });
        dialog.show();
    }

    /**
     * Shuffles the given list in place, then copies at most its first ten items. For example, 25
     * items give a random 10, 4 give all 4 in shuffled order, and an empty list gives an empty
     * one.
     */
    private List<RecommendBean> randomTen(List<RecommendBean> beans) {
        Collections.shuffle(beans);
        List<RecommendBean> tenList = new ArrayList<>();
        for (int i = 0; i < beans.size(); i++) {
            if (i >= 10) break;
            tenList.add(beans.get(i));
        }
        return tenList;
    }

    private List<RecommendBean> json2BeanList(String data) throws Exception {
        List<RecommendBean> beanList = new ArrayList<>();
        JSONObject root = new JSONObject(data);
        JSONArray datas = root.getJSONArray("datas");
        // Parsing stops at the first malformed entry
        try {
            // With five entries and the third malformed, only the first two are returned; a
            // missing datas array still throws to the caller.
            for (int i = 0; i < datas.length(); i++) {
                JSONObject item = datas.getJSONObject(i);
                RecommendBean bean = new RecommendBean();
                bean.setTitle(item.getString("name"));
                bean.setRes(item.getString("resurl"));
                bean.setDesc(item.getString("remark"));
                bean.setCoverUrl(item.getString("imgurl"));
                bean.setScore((float) item.getDouble("pingfen"));
                bean.setViews(item.getInt("readcount"));
                beanList.add(bean);
            }
        } catch (Exception ignore) {
        }
        return beanList;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 291 is handled, and every entry in grantResults must be
        // PERMISSION_GRANTED; an empty array leaves result true, so tryLocate also runs then.
        if(requestCode == 291){
            if (grantResults != null) {
                boolean result = true;
                for (int r : grantResults) {
                    if (r != PackageManager.PERMISSION_GRANTED) {
                        result = false;
                        break;
                    }
                }
                if (result) {
                    if (dialog != null) {
                        dialog.tryLocate();
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both adapters are released, and dialog is set to null so tryLocate is not called on it
        // afterwards.
        if(clockInAdapter != null){
            clockInAdapter.release();
        }
        if(recommendAdapter!= null){
            recommendAdapter.release();
        }
        dialog = null;
    }
}
