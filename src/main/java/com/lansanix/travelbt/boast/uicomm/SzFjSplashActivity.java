/*
 * Runs the startup screen: a splash image, then on first run a consent dialog whose text links to
 * PrivacyTipsActivity. Agreeing stores "is_show_xy" and starts the SDK through DyStar; on success
 * a splash ad loads into mSplashContainer, with one retry for codes up to 4. Every other outcome
 * reaches closeFinish, which opens MainActivity no sooner than two seconds after the activity was
 * created, then finishes.
 */
package com.lansanix.travelbt.boast.uicomm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lansanix.common.da.DyStar;
import com.lansanix.common.da.InitCallBack;
import com.lansanix.common.da.KpNextInter;
import com.lansanix.common.da.csj.KpBean;
import com.lansanix.common.util.AppUtil;
import com.lansanix.common.util.MyLog;
import com.lansanix.travelbt.boast.MApplication;
import com.lansanix.travelbt.boast.R;
import com.lansanix.travelbt.boast.act.MainActivity;
import com.lansanix.travelbt.boast.uicomm.view.Clickable;

public class SzFjSplashActivity extends Activity implements KpNextInter {

    private FrameLayout mSplashContainer;
    private boolean mForceGoMain,mIsExpress=false;
    private RelativeLayout splash_img_kp;
    /**
     * Counts ad loads that ended with a code of 4 or less; loadAd stops trying once it reaches 2.
     */
    private int loadAdCount =0;
    /**
     * Taken when the activity object is built; closeFinish keeps the splash up until two seconds
     * after it.
     */
    private long startTime = System.currentTimeMillis();

    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();//透明状态栏
        setContentView(R.layout.fj_comm_splash);
        ImageView img = findViewById(R.id.splash_bg_img);
        Glide.with(this).load(R.drawable.app_splash).into(img);
        mSplashContainer = findViewById(R.id.splash_container);
        splash_img_kp = findViewById(R.id.splash_img_kp);
        initStar();
    }

    private void initStar(){//广告要在弹窗中操作
        checkShowUserXy();
    }

    /**
     * Reached only after consent, from the agree button or a stored earlier agreement. The result
     * of initBack is posted to the main looper so that isGoNext, and the ad views it touches, run
     * on the UI thread whatever thread the callback arrives on.
     */
    private void checkIsDa(){
        MApplication.initSdk();
        DyStar.get().start(this, new InitCallBack() {
            @Override
            public void initBack(boolean issuccess) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        isGoNext(issuccess);
                    }
                });
            }
        });
    }

    public void checkShowUserXy(){
        String is_agree = DyStar.get().gother("is_show_xy");
        // Any non-empty stored value, such as the "1" the agree button writes, skips the dialog
        // and starts the SDK at once.
        if(is_agree.equals("")) {
            try {
                findViewById(R.id.fj_comm_splash_line).setVisibility(View.VISIBLE);
                String app_name = AppUtil.getAppName(this);
                TextView tipsView = findViewById(R.id.my_ys_show_text);
                String tempStr = getResources().getString(R.string.fj_comm_splash_tips1);
                tempStr += getResources().getString(R.string.fj_comm_splash_tips2);
                tempStr += getResources().getString(R.string.fj_comm_splash_tips3);
                tempStr += getResources().getString(R.string.fj_comm_splash_tips31);
                String ed_tag = DyStar.get().gother("channel");
                // Channels whose name starts with "mi" leave out the tips32 and tips33 paragraphs.
                if(!ed_tag.startsWith("mi")) {
                    tempStr += getResources().getString(R.string.fj_comm_splash_tips32);
                    tempStr += getResources().getString(R.string.fj_comm_splash_tips33);
                }
                tempStr += getResources().getString(R.string.fj_comm_splash_tips4);
                tempStr = tempStr.replaceAll("%appname",app_name);
                findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Declining ends the process, so nothing past the dialog runs without
                        // consent.
                        System.exit(0);
                    }
                });
                findViewById(R.id.tv_positive).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Consent is stored and saved before the SDK starts, so the next launch
                        // takes the else branch straight to checkIsDa.
                        DyStar.get().set("is_show_xy","1");
                        DyStar.get().save(SzFjSplashActivity.this);
                        findViewById(R.id.fj_comm_splash_line).setVisibility(View.GONE);
                        checkIsDa();

                    }
                });
                // The buttons are set before the text is built, so they work even if building it
                // fails.
                tipsView.setMovementMethod(LinkMovementMethod.getInstance());//先添加AutoLinkMode
                tipsView.setText(getClickableSpan(tempStr));

            }catch (Exception e){
                // The SDK starts only from the agree button, never without the user's consent.
            }
        }else{
            checkIsDa();
        }
    }

    //添加协议弹框
    private CharSequence getClickableSpan(String content){
        View.OnClickListener privacyClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both links open PrivacyTipsActivity, and the "tostr" extra picks the page:
                // "ysxy" here and "fwxy" for the second link.
                Intent intent = new Intent(SzFjSplashActivity.this,PrivacyTipsActivity.class);
                intent.putExtra("tostr","ysxy");
                startActivity(intent);
            }
        };
        SpannableString s = new SpannableString(content);
        // Each link covers six characters from the first "《隐" and "《用" in the text, e.g. a marker
        // at index 40 links characters 40 to 45; a missing marker gives -1 and setSpan throws into
        // the caller's catch.
        int start = content.indexOf("《隐");
        s.setSpan(new Clickable(privacyClick),start,start+6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        View.OnClickListener agreementClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SzFjSplashActivity.this,PrivacyTipsActivity.class);
                intent.putExtra("tostr","fwxy");
                startActivity(intent);
            }
        };
        int start2 = content.indexOf("《用");
        s.setSpan(new Clickable(agreementClick),start2,start2+6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return s;
    }


    //检查，是否能跳转。
    private void isGoNext(boolean issuccess){
        // Failure skips the ad: code 9 is above 4, so goToMainActivity goes straight to
        // closeFinish.
        if(issuccess) {
            loadAd();
        }else{
            goToMainActivity(9);
        }
    }

    //已经有了sdk开始，加载广告
    private void loadAd(){
        try {
            // loadAdCount is 0 on the first try and 1 on the retry; at 2 it gives up with code 9.
            if (loadAdCount < 2) {
                mSplashContainer.setVisibility(View.VISIBLE);
                MyLog.d("加载Ad");
                new KpBean().loadKp(this,mSplashContainer,this::goToMainActivity);
            } else {
                goToMainActivity(9);
            }
        }catch (Exception e){
            goToMainActivity(8);
        }
    }

    @Override
    public void goToMainActivity(int errorCode) {
        try {
            // Trace: the first load fails with code 2, the count becomes 1 and a second load
            // starts; it fails again, the count becomes 2, loadAd passes 9, and closeFinish runs.
            // Codes above 4 end the splash at once.
            if (errorCode <= 4) {//如果开屏加载失败，重新加载，最大重来两次
                loadAdCount++;
                loadAd();
            } else {
                closeFinish();
            }
        }catch (Exception e){
            MyLog.d("跳转异常:"+e.getMessage());
        }
    }

    private void closeFinish(){
        // Before two seconds are up, it re-checks every 500 ms on the view's handler; e.g. reached
        // at 1200 ms, it checks again at 1700 and 2200 ms and opens MainActivity at the second.
        if(System.currentTimeMillis()-startTime<2000){
            splash_img_kp.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeFinish();
                }
            },500);
            return;
        }
        try {
            startActivity(new Intent(SzFjSplashActivity.this, MainActivity.class));
        }catch (Exception e){
            MyLog.d("跳转异常:"+e.getMessage());
        }
        // finish runs even if startActivity throws, so the splash does not stay open after the
        // wait.
        finish();
    }

}
