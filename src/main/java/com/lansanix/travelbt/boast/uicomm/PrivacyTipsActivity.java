package com.lansanix.travelbt.boast.uicomm;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lansanix.common.da.DyStar;
import com.lansanix.travelbt.boast.MData;
import com.lansanix.travelbt.boast.R;

public class PrivacyTipsActivity extends AppCompatActivity {

    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            // setStatusBarColor only takes effect with the translucent flag cleared and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, and the layout flags let content draw under
            // the bar.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            // API 19 and 20 lack setStatusBarColor, so only the translucent flag is used; below 19
            // nothing changes.
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();//透明状态栏
        setContentView(R.layout.ui_comms_privacy_tips);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
				closeThis();
	        }
        });
        WebView ys_webview = findViewById(R.id.my_ys_webview);
        TextView privacy_title = findViewById(R.id.privacy_title);
        TextView privacy_copy_right = findViewById(R.id.privacy_copy_right);
        try{
            String tostr = getIntent().getStringExtra("tostr");
            // A missing extra becomes empty so the equals calls cannot throw; it then matches
            // neither page.
            if(tostr==null) {
                tostr = "";
            }
            if(tostr.equals("fwxy")) {
                privacy_title.setText(getResources().getText(R.string.privacy_title1));
                try {
                    ys_webview.loadUrl(MData.getYs( "grkfz/szfj/travelboast/yhxy.html"));
                }catch (Exception e){
                }
            }else if(tostr.equals("ysxy")){
                privacy_title.setText(getResources().getText(R.string.privacy_title2));
                ys_webview.loadUrl(MData.getYs( "grkfz/szfj/travelboast/yszc.html"));
            }
            // Joins the company string, the "umstatus" value and one more DyStar value with
            // underscores.
            String ed = getResources().getString(R.string.about_company_value)+"_"+DyStar.get().gother("umstatus")+"_";
            privacy_copy_right.setText(ed+DyStar.get().gother(""));
        }catch (Exception e){
            System.out.println("test>>"+e.getMessage());
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (Build.VERSION.SDK_INT >= 21) {
                finishAfterTransition();
            }else {
                finish();
            }
            return  true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onBack(View view){
        closeThis();
	}

    @Override
    public void onBackPressed() {
        closeThis();
    }

	/**
	 * finishAfterTransition lets an exit transition play on API 21 and later; older versions just
	 * finish.
	 */
	private void closeThis(){
        if (Build.VERSION.SDK_INT >= 21) {
            finishAfterTransition();
        }else {
            finish();
        }
    }

}
