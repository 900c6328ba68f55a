/*
 * Shows a plan detail screen in pdt_container, swaps to a place-search screen and back, and takes
 * the plan id from the launching intent. Both fragments are built once into a list, with detail at
 * 0 and search at 1. switchFragment hides the current one and adds or shows the target, and back
 * on the search screen returns to detail. onSearchCallBack hands a chosen search suggestion to the
 * detail fragment.
 */
package com.lansanix.travelbt.boast.act;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.lansanix.travelbt.boast.R;
import com.lansanix.travelbt.boast.actfras.PlanDetailFragment;
import com.lansanix.travelbt.boast.actfras.PlanSearchFragment;
import com.lansanix.travelbt.boast.apputils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

public class PlanActivity extends AppCompatActivity {
    private List<Fragment> fragmentList;
    private Fragment currentFragment;

    private final int SWITCH_FRAGMENT = 0x01;

    private SuggestionSearch suggestionSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidUtils.initStatusBar(getWindow(), this, true);
        setContentView(R.layout.activity_plan);
        init();
    }

    private void init() {
        // pid stays 0 when the intent or its "pid" extra is missing. It reaches the detail
        // fragment as an argument.
        long pid = 0;
        Intent intent = getIntent();
        if(intent != null){
            pid = getIntent().getLongExtra("pid", 0);
        }
        if (fragmentList == null) {
            fragmentList = new ArrayList<>();
            PlanDetailFragment fragment = new PlanDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("pid", pid);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
            fragmentList.add(new PlanSearchFragment());
        }
        // replace drops every fragment already added to pdt_container before it adds the detail
        // screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.pdt_container,fragmentList.get(0)).commit();
        currentFragment = fragmentList.get(0);
    }

    private void switchFragment(Fragment targetFragment){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if(!targetFragment.isAdded()){
            transaction.hide(currentFragment).add(R.id.pdt_container, targetFragment).commit();
        }else {
            transaction.hide(currentFragment).show(targetFragment).commit();
        }
        currentFragment = targetFragment;
    }

    /**
     * Public index-based entry: 0 selects detail and 1 selects search. Out-of-range ids, and calls
     * made after onDestroy has emptied the list, are ignored.
     */
    public void switchFragment(int id) {
        if(fragmentList != null && id >= 0 && id < fragmentList.size()){
            switchFragment(fragmentList.get(id));
        }
    }

    /**
     * Passes the suggestion to the first PlanDetailFragment in the list. Once onDestroy has
     * cleared the list, nothing happens.
     */
    public void onSearchCallBack(SuggestionResult.SuggestionInfo info) {
        if(fragmentList != null){
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof PlanDetailFragment) {
                    ((PlanDetailFragment)fragment).onSearchCallBack(info); break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back on the search screen returns to the detail screen instead of closing the activity.
        if(currentFragment != null && currentFragment instanceof PlanSearchFragment){
            switchFragment(fragmentList.get(0));
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(fragmentList != null){
            fragmentList.clear();
        }
        currentFragment = null;
    }

}
