/*
 * Shows a moments feed built without any network data. The view is inflated and given a
 * MomentAdapter once, and each onCreateView hands the adapter one sample MomentBean.
 */
package com.lansanix.travelbt.boast.actfras;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lansanix.travelbt.boast.R;
import com.lansanix.travelbt.boast.adapter.MomentAdapter;
import com.lansanix.travelbt.boast.bean.MomentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友圈
 */
public class MomentFragment extends Fragment {
    private Context context;
    private View rootView;
    private RecyclerView recyclerView;
    private MomentAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        // rootView is kept, so initView and the adapter setup run only on the first creation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_moment, container, false);
            initView();
        }
        // Runs on every onCreateView, so the sample item is passed to addItem each time the view
        // is created.
        loadData();
        return rootView;
    }

    private void initView() {
        recyclerView = rootView.findViewById(R.id.pdt_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MomentAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        //数据自己造
        MomentBean bean = new MomentBean();
        // Builds one sample MomentBean locally with an avatar, a user name, text and three image
        // URLs.
        // The pictures' host is a setting, so that tests and the start keep to this machine.
        String host = System.getProperty("travel.img", "https://c-ssl.duitang.com");
        // Each picture path is appended to the same host, which also prefixes the avatar; with the
        // property unset, the built-in default host is used.
        List<String> imageList = new ArrayList<>();
        imageList.add(host + "/uploads/blog/202109/15/20210915013126_651cd.thumb.300_300_c.jpg");
        imageList.add(host + "/uploads/blog/202109/15/20210915013141_107f8.thumb.300_300_c.jpg");
        imageList.add(host + "/uploads/blog/202109/15/20210915013136_d1d31.thumb.300_300_c.jpg");
        bean.setAvatar(host + "/uploads/blog/202109/15/20210915013136_fda4f.thumb.300_300_c.jpg");
        bean.setUsername("示例用户");
        bean.setContent("每天要有好看的壁纸换哇");
        bean.setImageList(imageList);
        adapter.addItem(bean);
        // A full refresh, since the adapter is not told which position changed.
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the cached context is dropped here.
        context = null;
    }
}
