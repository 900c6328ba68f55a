package com.lansanix.travelbt.boast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.lansanix.common.da.DyStar;
import com.lansanix.travelbt.boast.uicomm.PrivacyTipsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Privacy pages (job 2): tostr picks the title and the page; the copyright line; back closes. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    @Test
    public void tostrPicksTitleAndPage() {
        MApplication.initSdk();
        DyStar.get().set("umstatus", "7");
        // Each case gives tostr, the expected title and the page name; a missing tostr must give
        // an empty title and no loaded URL.
        String[][] cases = {{"ysxy", "隐私政策", "yszc"}, {"fwxy", "用户协议", "yhxy"}, {null, "", null}};
        for (String[] c : cases) {
            Intent in = new Intent(RuntimeEnvironment.getApplication(), PrivacyTipsActivity.class).putExtra("tostr", c[0]);
            PrivacyTipsActivity page = Robolectric.buildActivity(PrivacyTipsActivity.class, in).setup().get();
            assertEquals(c[1], ((TextView) page.findViewById(R.id.privacy_title)).getText().toString());
            // The expected URL is built by MData.getYs from the same path, so the test does not
            // depend on the base that it adds.
            assertEquals(c[2] == null ? null : MData.getYs("grkfz/szfj/travelboast/" + c[2] + ".html"),
                    shadowOf((WebView) page.findViewById(R.id.my_ys_webview)).getLastLoadedUrl());
            assertEquals(page.getString(R.string.about_company_value) + "_7_",
                    ((TextView) page.findViewById(R.id.privacy_copy_right)).getText().toString());
            page.findViewById(R.id.back).performClick();
            assertTrue(page.isFinishing());
        }
    }
}
