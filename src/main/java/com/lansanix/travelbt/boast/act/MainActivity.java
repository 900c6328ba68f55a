/*
 * Hosts the app's three main tabs behind a bottom navigation bar, and shows an exit dialog when
 * back is pressed. The tab fragments are created once, in a list whose order (home, plan, my)
 * matches the menu ids checked in onNavigationItemSelected. A switch hides the current fragment
 * and then adds or shows the target, so each tab keeps its views and state. Each switch also
 * re-applies the window style: transparent and edge to edge on home, a white status bar with dark
 * icons elsewhere.
 */
package com.lansanix.travelbt.boast.act;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lansanix.common.da.DyStar;
import com.lansanix.common.util.MyDrawable;
import com.lansanix.common.util.MyLog;
import com.lansanix.travelbt.boast.R;
import com.lansanix.travelbt.boast.actfras.HomeFragment;
import com.lansanix.travelbt.boast.actfras.MyFragment;
import com.lansanix.travelbt.boast.actfras.PlanFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {
    private FrameLayout container;
    /**
     * Always the fragment currently shown in the container. switchFragment hides it before showing
     * the next one, so it must point to a fragment that has been added.
     */
    private Fragment currentFragment;
    /**
     * Index 0 is home, 1 is plan and 2 is my. onNavigationItemSelected relies on this order.
     */
    private List<Fragment> fragmentList;
    private String TAG = "@@";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar(true);
        setContentView(R.layout.activity_main);
        initView();
    }

    /**
     * isMainUi true gives the home tab's transparent, full-screen status bar. False gives a white
     * bar with dark icons and pans the layout for the keyboard. That branch runs only on API 23
     * and up, so on older devices the window keeps whatever style was set last.
     */
    private void initStatusBar(boolean isMainUi) {
        Window window = getWindow();
        if(isMainUi){
            //清除半透明状态栏和导航栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            //表示 Activity 延伸至整个窗口，不为系统栏预留空间
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色为透明，显示 DecorView 的背景色
            window.setStatusBarColor(Color.TRANSPARENT);
            //软键盘弹出时不调整布局
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            //其余UI，亮色标题栏
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // Context.getColor needs API 23, which the version check above guarantees.
            window.setStatusBarColor(getColor(R.color.white));
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    private void initView() {
        BottomNavigationView navigationView = findViewById(R.id.navigation);
        navigationView.setItemTextAppearanceActive(R.style.nv_selected_text);
        navigationView.setItemTextAppearanceInactive(R.style.nv_normal_text);
        // A null tint list keeps the icons' own drawable colours instead of the bar's default
        // tint.
        navigationView.setItemIconTintList(null);
        navigationView.setOnNavigationItemSelectedListener(this);
        container = findViewById(R.id.container);
        if (fragmentList == null) {
            fragmentList = new ArrayList<>();
            fragmentList.add(new HomeFragment());
            fragmentList.add(new PlanFragment());
            fragmentList.add(new MyFragment());
        }
        // Only the home tab is added here. The other tabs are added on their first switch. Tabs
        // that a recreated activity gets back from its saved state are removed first.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored.getId() == R.id.container) transaction.remove(restored);
        }
        transaction.add(R.id.container,fragmentList.get(0)).commit();
        currentFragment = fragmentList.get(0);
    }

    /**
     * Hides the current tab, then adds the target on its first visit or shows it on later visits,
     * all in one commit. Hidden tabs keep their views, so returning to a tab keeps its state.
     */
    private void switchFragment(Fragment targetFragment){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if(!targetFragment.isAdded()){
            transaction.hide(currentFragment).add(R.id.container, targetFragment).commit();
        }else {
            transaction.hide(currentFragment).show(targetFragment).commit();
        }
        currentFragment = targetFragment;
    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Every tab switch also re-applies the status bar style for that tab. Returning true marks
        // the item as selected; an unknown id still returns true but does not switch.
        if(item.getItemId() == R.id.nv_home){
            switchFragment(fragmentList.get(0)); initStatusBar(true);
        }else if(item.getItemId() == R.id.nv_plan){
            switchFragment(fragmentList.get(1)); initStatusBar(false);
        }else if(item.getItemId() == R.id.nv_my){
            switchFragment(fragmentList.get(2)); initStatusBar(false);
        }
        return true;
    }

    /**
     * super is never called, so back never finishes the activity and the exit dialog decides
     * instead. This is why the lint check is suppressed.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        exitDlg();
    }

    private void exitDlg(){
        View view = getLayoutInflater().inflate(R.layout.ui_comms_dialog_exit, null);

        final Dialog mDialog = new Dialog(this, MyDrawable.getStyleId(this,"myYsDialogTheme"));
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(view);
        // Only when isad() is true, loadAd is called with the exit_bls_line container and the
        // bann_code value, before the dialog is shown.
        if(DyStar.get().isad()) {
            DyStar.get().getCsjBls().loadAd(this, (ViewGroup)view.findViewById(R.id.exit_bls_line),
                    DyStar.get().gother("bann_code"), 320, 50);
        }
        mDialog.show();

        // tv_cancel ends the whole process with System.exit(0), while tv_positive only closes the
        // dialog and leaves the app running.
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // The dialog is dismissed first, then System.exit stops the process without the
                // normal activity teardown.
                System.exit(0);
            }
        });
        view.findViewById(R.id.tv_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only empties the list; fragments already held by the fragment manager are not affected.
        if(fragmentList != null) fragmentList.clear();
    }

    /**
     * Opens an app that handles mailto for the contact address and also passes that address as CC.
     * If no app can take the intent, or any other step throws, the exception is only logged.
     */
    public void gotoMail(){
        try{
            MyLog.d(">>Mail:"+this.getString(R.string.about_contact_value));
            Uri uri = Uri.parse("mailto:"+this.getString(R.string.about_contact_value));
            String[] email = {this.getString(R.string.about_contact_value)};
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra(Intent.EXTRA_CC, email); // 抄送人
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }catch (Exception e){
            MyLog.d(">>>"+e.getMessage());
        }

    }

}
