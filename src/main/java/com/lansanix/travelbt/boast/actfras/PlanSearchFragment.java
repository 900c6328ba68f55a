/*
 * Lets the user pick a province from a bundled XML list and then search addresses inside it using
 * Baidu's suggestion search. The list's contents depend on where the user is in that flow. Tapping
 * the city chooser fills it with province entries tagged ADDRESS_CITY_TAG. Each edit of the search
 * box sends a suggestion request for the chosen city, and onGetSuggestionResult replaces the list
 * with the answers. Tapping a province unlocks the editor, while tapping a suggestion passes it to
 * PlanActivity and switches back to fragment 0.
 */
package com.lansanix.travelbt.boast.actfras;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.lansanix.travelbt.boast.R;
import com.lansanix.travelbt.boast.act.PlanActivity;
import com.lansanix.travelbt.boast.adapter.AddressAdapter;
import com.lansanix.travelbt.boast.adapter.BaseAdapter;
import com.lansanix.travelbt.boast.apputils.log;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class PlanSearchFragment extends Fragment implements OnGetSuggestionResultListener {

  public static final String ADDRESS_CITY_TAG = "省份";//标签 标识是否为省份
  private View rootView;
  private RecyclerView recyclerView;
  private AddressAdapter adapter;
  private EditText editText;
  private SuggestionSearch suggestionSearch;
  private TextView cityView;
  private List<SuggestionResult.SuggestionInfo> cityList;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The inflated view is kept in a field, so if the fragment's view is created again, the same
    // view comes back and the search client and listeners are not set up twice.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_plan_search, container, false);
      init();
      initView();
    }
    return rootView;
  }

  private void init() {
    //初始化建议搜索模块，注册建议搜索事件监听
    suggestionSearch = SuggestionSearch.newInstance();
    suggestionSearch.setOnGetSuggestionResultListener(this);
  }

  private void initView() {
    adapter = new AddressAdapter();
    recyclerView = rootView.findViewById(R.id.pdt_recycler);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.setAdapter(adapter);

    cityView = rootView.findViewById(R.id.pdt_choose_city);
    rootView.findViewById(R.id.pdt_back).setOnClickListener(this::onToolbarClick);
    rootView.findViewById(R.id.pdt_choose_city).setOnClickListener(this::onToolbarClick);

    editText = rootView.findViewById(R.id.pdt_search_editor);
    // The editor stays disabled until a province entry with a non-empty city has been tapped in
    // the item listener below.
    editText.setEnabled(false);
    editText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void afterTextChanged(Editable editable ) {
        // A request is only sent when both the keyword and the chosen city are non-empty. For
        // example, with city text A and keyword K, one request is sent with city A and keyword K.
        // Clearing the box sends nothing, so the last suggestions stay on screen.
        if(!TextUtils.isEmpty(editable .toString()) && !TextUtils.isEmpty(cityView.getText().toString())) {
          suggestionSearch.
              requestSuggestion(new SuggestionSearchOption()
                  .city(cityView.getText().toString())
                  .keyword(editable .toString()));
        }
      }
    });


    adapter.setListener(new BaseAdapter.OnItemClickListener<SuggestionResult.SuggestionInfo>() {
      @Override
      public void onItemClick(View v, SuggestionResult.SuggestionInfo bean, int position) {
        // Province entries and search suggestions share one adapter, and the tag is the only thing
        // that tells them apart.
        if( ADDRESS_CITY_TAG.equalsIgnoreCase(bean.getTag())) {
          if (!TextUtils.isEmpty(bean.getCity())) {
            cityView.setText(bean.getCity());
            editText.setEnabled(true);
            // Removing the province entries leaves the list empty until the first suggestion
            // result arrives.
            adapter.resetItem();
            adapter.notifyDataSetChanged();
            editText.setFocusable(true);
            editText.requestFocus();
            if(getActivity() != null) {
              InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
              // toggleSoftInput is used here so that the keyboard opens once the editor has focus.
              inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
          } else {
            // A province entry without a city name locks the editor again, so no search can run
            // without a city.
            editText.setEnabled(false);
          }
        } else {
          // If the host is not a PlanActivity, tapping a suggestion does nothing.
          if(getActivity() != null && getActivity() instanceof PlanActivity) {
            ((PlanActivity) getActivity()).switchFragment(0);
            ((PlanActivity) getActivity()).onSearchCallBack(bean);
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(),0);
          }
        }
      }
    });
  }

  /**
   * The province list is built only once. Later taps reuse the cached list and just put it back
   * into the adapter.
   */
  private void parseCity() {
    if(cityList == null) {
      cityList = new ArrayList<>();
      try {
        XmlResourceParser xml = this.getResources().getXml(R.xml.city);
        // Advancing once before the loop skips the document-start event, so the loop begins at the
        // first real event.
        xml.next();
        int eventType = xml.getEventType();
        while (eventType != XmlResourceParser.END_DOCUMENT) {
          if (eventType == XmlPullParser.START_TAG && xml.getName().equals("province")) {
            // The province name is read from the element's first attribute, whatever it is called.
            // Elements where that attribute is empty are skipped.
            String attributeValue = xml.getAttributeValue(0);
            if (!TextUtils.isEmpty(attributeValue)) {
              SuggestionResult.SuggestionInfo suggestionInfo = new SuggestionResult.SuggestionInfo();
              suggestionInfo.setTag(ADDRESS_CITY_TAG);
              suggestionInfo.setCity(attributeValue);
              cityList.add(suggestionInfo);
            }
          }
          xml.next();
          eventType = xml.getEventType();
        }
      } catch (Exception e) {
        log.d("解析城市xml出错:" + e.getMessage());
      }
    }
    // setItem copies the entries into the adapter's own list, so clearing the adapter later leaves
    // cityList as it is.
    adapter.setItem(cityList);
    adapter.notifyDataSetChanged();

  }
  /**
   * 点击事件的集合处理
   *
   * @param view：当前被点击的视图
   */
  private void onToolbarClick(View view) {
    // Back hides the keyboard first, then asks PlanActivity to show fragment 0. It does nothing if
    // the fragment is detached.
    if (view.getId() == R.id.pdt_back) {
      if(getActivity() == null) {
        return;
      }
      InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
      inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(),0);
      if(getActivity() instanceof PlanActivity) {
        ((PlanActivity) getActivity()).switchFragment(0);
      }
    } else if (view.getId() == R.id.pdt_choose_city) {
      parseCity();
    }
  }



  @Override
  public void onGetSuggestionResult(SuggestionResult suggestionResult) {
    // A null result or a null suggestion list empties the list instead of keeping old rows.
    if(suggestionResult != null && suggestionResult.getAllSuggestions() != null) {
      adapter.setItem(suggestionResult.getAllSuggestions());
      adapter.notifyDataSetChanged();
    } else {
      adapter.resetItem();
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The search client is released here, so no suggestion callbacks should be expected after this
    // point.
    suggestionSearch.destroy();
    adapter.resetItem();
    if(cityList != null) {
      cityList.clear();
    }
  }
}
