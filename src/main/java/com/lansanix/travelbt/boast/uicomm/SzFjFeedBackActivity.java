/*
 * Sends user feedback: onClickSave requires a non-empty suggestion, then passes alternating key
 * and value strings to MyFeedBackTask, which posts them from a background thread to the address
 * MData.getAdjest gives for "feedBack". The phone field may be empty and is sent as it is. The
 * screen closes only when the post calls back or when back is pressed.
 */
package com.lansanix.travelbt.boast.uicomm;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lansanix.common.da.DyStar;
import com.lansanix.common.get.HsGets;
import com.lansanix.common.get.MyResponse;
import com.lansanix.common.util.MyLog;
import com.lansanix.travelbt.boast.MData;
import com.lansanix.travelbt.boast.R;

public class SzFjFeedBackActivity extends AppCompatActivity {

    private EditText adjest_your_data,adjest_your_phone;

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
        setContentView(R.layout.fj_comm_feed_back);
        adjest_your_data = findViewById(R.id.adjest_your_data);
        adjest_your_phone = findViewById(R.id.adjest_your_phone);
    }

    public void onClickSave(View v){
        try{
            if(adjest_your_data.getText().toString().length()<=0){
                Toast.makeText(this,"请输入您的建议，或返回!",Toast.LENGTH_LONG).show();
                return;
            }
            MyLog.d(">>>>>>."+DyStar.get().gother("appkey"));
            MyFeedBackTask mfb = new MyFeedBackTask();
            // Keys and values alternate: appid, channel, msg and phone, each followed by its
            // value, eight strings in all.
            mfb.execute("appid",DyStar.get().gother("appkey"),"channel",DyStar.get().gother("channel"),"msg",adjest_your_data.getText().toString(),"phone",adjest_your_phone.getText().toString());
            // The thanks toast appears as soon as the task is queued, before any reply, whether or
            // not the post later succeeds.
            Toast.makeText(this,"您的意见已提交，非常感谢!!!",Toast.LENGTH_LONG).show();
        }catch (Exception e){
        }
    }

    /**
     * 帮助用户反馈
     */
    private class MyFeedBackTask extends AsyncTask<String, Void, Void> {

        public MyFeedBackTask() {
        }

        @Override
        protected Void doInBackground(String... urls) {
            try{
                HsGets hsGet = HsGets.get(SzFjFeedBackActivity.this);
                String url = MData.getAdjest("feedBack");
                hsGet.post(url, new MyResponse() {
                    @Override
                    public void response(Object object) {
                        MyLog.d("提交完成...");
                        // Closes the screen once post reports back; if post throws, the empty
                        // catch leaves the screen open.
                        finish();
                    }
                },urls);
            }catch (Exception e){

            }
            // No onPostExecute is defined, so nothing else runs on the main thread after the post.
            return null;
        }
    }





    @Override
    public void onBackPressed() {
        finish();
    }
}
