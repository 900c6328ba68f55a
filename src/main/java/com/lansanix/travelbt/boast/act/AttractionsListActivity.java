/*
 * Shows a list of recommended items fetched from a URL passed in the launching intent, with the
 * intent's title in the toolbar. onCreate reads the intent and finishes with a toast if the URL is
 * missing, then builds the views and posts the request. The JSON response is turned into
 * RecommendBean objects and appended to the adapter on the UI thread. Tapping an item opens
 * AttractionsActivity with that item's title and resource URL, and the adapter is released in
 * onDestroy.
 */
package com.lansanix.travelbt.boast.act;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lansanix.common.get.HsGets;
import com.lansanix.common.get.MyResponse;
import com.lansanix.travelbt.boast.R;
import com.lansanix.travelbt.boast.adapter.BaseAdapter;
import com.lansanix.travelbt.boast.adapter.RecommendAdapter;
import com.lansanix.travelbt.boast.apputils.AndroidUtils;
import com.lansanix.travelbt.boast.apputils.log;
import com.lansanix.travelbt.boast.bean.RecommendBean;
import com.lansanix.travelbt.boast.decoration.LineItemDecoration;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttractionsListActivity extends AppCompatActivity {

    /**
     * Filled from intent extras: title falls back to an empty string, and url must be non-empty.
     */
    private String title;
    private String url;

    private RecyclerView recyclerView;
    private RecommendAdapter adapter;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With false, the light status bar branch applies only on API 23 and above; below that the
        // window is left unchanged.
        initStatusBar(false);
        setContentView(R.layout.activity_atrractions_list);
        // A missing url surfaces as a NullPointerException from getIntentData, and returning here
        // skips initView and loadData, so no request is made with an empty URL.
        try {
            getIntentData();
        } catch (NullPointerException e) {
            Toast.makeText(this, "未找到该版块", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        initView();
        loadData();
    }

    private void getIntentData() throws NullPointerException {
        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            url = getIntent().getStringExtra("url");
        }
        // When there is no intent, both fields stay null, so the url check below throws.
        if (TextUtils.isEmpty(title)) title = "";
        if (TextUtils.isEmpty(url)) throw new NullPointerException("未找到链接");

    }

    /**
     * true draws content under a transparent status bar and stops the keyboard from resizing the
     * layout; false, on API 23 and above, sets a white status bar with dark icons and pans for the
     * keyboard.
     */
    private void initStatusBar(boolean isImmersion) {
        Window window = getWindow();
        if (isImmersion) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(getColor(R.color.white));
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        ((TextView) findViewById(R.id.pdt_title)).setText(title);
        // The home button acts as up navigation, handled in onOptionsItemSelected, and the
        // built-in title is hidden because pdt_title shows it.
        setSupportActionBar((Toolbar) findViewById(R.id.pdt_toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        recyclerView = findViewById(R.id.pdt_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecommendAdapter();
        recyclerView.setAdapter(adapter);
        // Both 13 dp values are converted to pixels before being passed to the divider decoration.
        recyclerView.addItemDecoration(new LineItemDecoration(AndroidUtils.dip2px(this, 13), AndroidUtils.dip2px(this, 13), 0));
        // Each row opens the detail screen with the item's title, and its res value as the url
        // extra, the same extra names this screen reads.
        adapter.setListener(new BaseAdapter.OnItemClickListener<RecommendBean>() {
            @Override
            public void onItemClick(View v, RecommendBean item, int position) {
                Intent intent = new Intent(AttractionsListActivity.this, AttractionsActivity.class);
                intent.putExtra("title", item.getTitle());
                intent.putExtra("url", item.getRes());
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // android.R.id.home is the up arrow enabled in initView; it behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadData() {
        // The response must be a byte array holding UTF-8 JSON. It is parsed inside the callback,
        // and the items are added and notified on the UI thread. On any failure the error is
        // logged and the list is left as it was.
        HsGets.get(this).post(url, new MyResponse() {
            @Override
            public void response(Object resonse) {
                try {
                    String data = new String((byte[]) resonse, StandardCharsets.UTF_8);
                    log.d("data " + data);
                    List<RecommendBean> items = json2BeanList(data);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.addItem(items);
                            adapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception ignore) {
                    log.d(ignore.toString());
                }
            }
        });
    }

    /**
     * Reads root.datas; a missing or non-array datas throws to the caller, which logs it. Each
     * entry needs name, resurl, remark, imgurl, pingfen and readcount. An entry missing any of
     * them, or with a wrong type, is skipped on its own, so three entries with the second
     * malformed yield a list of two.
     */
    private List<RecommendBean> json2BeanList(String data) throws Exception {
        List<RecommendBean> beanList = new ArrayList<>();
        JSONObject root = new JSONObject(data);
        JSONArray datas = root.getJSONArray("datas");
        for (int i = 0; i < datas.length(); i++) {
            try {
                JSONObject item = datas.getJSONObject(i);
                RecommendBean bean = new RecommendBean();
                bean.setTitle(item.getString("name"));
                bean.setRes(item.getString("resurl"));
                bean.setDesc(item.getString("remark"));
                bean.setCoverUrl(item.getString("imgurl"));
                // pingfen is read as a double and narrowed to float.
                bean.setScore((float) item.getDouble("pingfen"));
                bean.setViews(item.getInt("readcount"));
                beanList.add(bean);
            } catch (Exception ignore) {
            }
        }
        return beanList;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adapter is null when onCreate finished early on a missing URL, because initView was
        // never reached.
        if (adapter != null) {
            adapter.release();
        }
    }
}
