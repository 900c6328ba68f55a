/*
 * Drives the home tab: a recommendation list loaded from the listLvList endpoint, three entry
 * buttons and a search box. The view is inflated and wired once and kept in rootView, while every
 * onCreateView loads the ad and the data again. The loaded JSON is parsed into RecommendBean
 * items, shuffled and cut to ten, then handed to RecommendAdapter on the UI thread. Tapping an
 * item opens AttractionsActivity with its title and resurl. The buttons open
 * AttractionsListActivity for types 1 or 2, or ClockInActivity.
 */
package com.lansanix.travelbt.boast.actfras;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lansanix.common.da.DyStar;
import com.lansanix.common.da.csj.BlsBean;
import com.lansanix.common.da.csj.ShowInsAd;
import com.lansanix.common.get.HsGets;
import com.lansanix.common.get.MyResponse;
import com.lansanix.common.util.MyLog;
import com.lansanix.travelbt.boast.MData;
import com.lansanix.travelbt.boast.R;
import com.lansanix.travelbt.boast.act.AttractionsActivity;
import com.lansanix.travelbt.boast.act.AttractionsListActivity;
import com.lansanix.travelbt.boast.act.ClockInActivity;
import com.lansanix.travelbt.boast.adapter.BaseAdapter;
import com.lansanix.travelbt.boast.adapter.RecommendAdapter;
import com.lansanix.travelbt.boast.apputils.AndroidUtils;
import com.lansanix.travelbt.boast.bean.RecommendBean;
import com.lansanix.travelbt.boast.decoration.LineItemDecoration;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements View.OnKeyListener {
    private Context context;
    private View rootView;
    private RecyclerView recyclerView;
    private RecommendAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        // Reusing rootView keeps initView to a single run, so listeners and the item decoration
        // are not added twice when the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home, container, false);
            initView();
        }
        loadAd();
        loadData();
        return rootView;
    }

    private void loadAd() {
        try {
            // Ads show only when DyStar's isad flag is on; any exception here is swallowed and the
            // page simply shows no ad.
            if (DyStar.get().isad()) {
                BlsBean bls = new BlsBean();
                bls.loadAd(getActivity(), rootView.findViewById(R.id.fra_home_bls),
                        DyStar.get().gother("bann_code"), 600, 120);

                // The interstitial shows once: the "fra_home" flag is set to "1" and saved before
                // showing, so later calls skip it while the stored value stays "1".
                if (!DyStar.get().gother("fra_home").equals("1")) {
                    DyStar.get().set("fra_home", "1");
                    DyStar.get().save(getContext());

                    ShowInsAd insAd = new ShowInsAd();
                    insAd.star(getActivity(), DyStar.get().gother("ins_code"), 300, 300);
                }
            }
        } catch (Exception e) {

        }
    }

    private void initView() {
        rootView.findViewById(R.id.pdt_search).setOnKeyListener(this);
        rootView.findViewById(R.id.pdt_tourist_strategy).setOnClickListener(this::onViewClick);
        rootView.findViewById(R.id.pdt_attractions_ranking).setOnClickListener(this::onViewClick);
        rootView.findViewById(R.id.pdt_trace).setOnClickListener(this::onViewClick);

        recyclerView = rootView.findViewById(R.id.pdt_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RecommendAdapter();
        // The same 13 dp value, converted to pixels for this screen, is used for the first two
        // spacing arguments.
        recyclerView.addItemDecoration(new LineItemDecoration(AndroidUtils.dip2px(getContext(), 13), AndroidUtils.dip2px(getContext(), 13), 0));
        recyclerView.setAdapter(adapter);

        adapter.setListener(new BaseAdapter.OnItemClickListener<RecommendBean>() {
            @Override
            public void onItemClick(View v, RecommendBean bean, int position) {
                Intent intent = new Intent(getContext(), AttractionsActivity.class);
                intent.putExtra("title", bean.getTitle());
                // The item's res field, filled from "resurl", is passed on as the page URL.
                intent.putExtra("url", bean.getRes());
                startActivity(intent);
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // This is the same types=1 endpoint that the tourist-strategy button passes to
        // AttractionsListActivity.
        HsGets.get(getActivity()).post(MData.getApi("listLvList?types=1"), new MyResponse() {
            @Override
            public void response(Object object) {
                try {
                    // The response is expected as raw bytes and is decoded as UTF-8; a different
                    // type or malformed JSON throws, the exception is swallowed below and the list
                    // stays unchanged.
                    String s = new String((byte[]) object, StandardCharsets.UTF_8);
                    // The items are picked on the response thread. Adding and notifying are posted
                    // to the UI thread, and skipped when the fragment is detached.
                    List<RecommendBean> items = randomTen(json2BeanList(s));
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.addItem(items);
                            adapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {

                }
            }
        });
    }

    //随机获取最多10条数据
    private List<RecommendBean> randomTen(List<RecommendBean> datas) {
        // Shuffles the given list in place, then copies the first min(size, 10) items: 25 items
        // give 10 random ones, 4 give all 4 in shuffled order, and an empty list gives an empty
        // result.
        List<RecommendBean> result = new ArrayList<>();
        Collections.shuffle(datas);
        for (int i = 0; i < datas.size(); i++) {
            if (i >= 10) {
                break;
            }
            result.add(datas.get(i));
        }

        return result;
    }

    //json字符串转为 RecommendBean 集合
    private List<RecommendBean> json2BeanList(String json) throws Exception {
        List<RecommendBean> result = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(json);
        // A missing "datas" array throws out of this method to the caller, unlike the per-item
        // errors below.
        JSONArray jsonArray = jsonObject.getJSONArray("datas");
        try {
            // A missing or mistyped field stops the loop and returns the beans already parsed; for
            // example, if the third item lacks "pingfen", the result holds only the first two.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                RecommendBean bean = new RecommendBean();
                bean.setTitle(item.getString("name"));
                bean.setRes(item.getString("resurl"));
                bean.setDesc(item.getString("remark"));
                bean.setCoverUrl(item.getString("imgurl"));
                // pingfen is read as a double and narrowed to float for the score.
                bean.setScore((float) item.getDouble("pingfen"));
                bean.setViews(item.getInt("readcount"));

                result.add(bean);
            }
        } catch (Exception e) {

        }

        return result;
    }


    private void onViewClick(View v) {
        // The strategy list reuses the types=1 endpoint of the home list, while the ranking uses
        // types=2.
        if (v.getId() == R.id.pdt_tourist_strategy) {
            Intent intent = new Intent(getContext(), AttractionsListActivity.class);
            intent.putExtra("title", getString(R.string.yy_tourist_strategy));
            intent.putExtra("url", MData.getApi("listLvList?types=1"));
            startActivity(intent);
        } else if (v.getId() == R.id.pdt_attractions_ranking) {
            Intent intent = new Intent(getContext(), AttractionsListActivity.class);
            intent.putExtra("url", MData.getApi("listLvList?types=2"));
            intent.putExtra("title", getString(R.string.yy_attractions_ranking));
            startActivity(intent);
        } else if (v.getId() == R.id.pdt_trace) {
            startActivity(new Intent(getContext(), ClockInActivity.class));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        context = null;
        if (adapter != null) {
            // Lets the adapter free what it holds when the fragment is destroyed.
            adapter.release();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Wired only to the search view. Only Enter on key-up is consumed, and the trimmed text is
        // just logged; other keys and the key-down of Enter return false and go on to the view's
        // normal handling.
        if (v instanceof EditText) {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                String key = ((EditText) v).getText().toString().trim();
                MyLog.d(key);
                return true;
            }
        }
        return false;
    }
}
