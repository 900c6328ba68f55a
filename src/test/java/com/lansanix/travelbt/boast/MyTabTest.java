/*
 * Opens MainActivity on the My tab and checks where each entry leads by clicking its view and
 * reading the next started activity that Robolectric recorded. Trace and feedback open their own
 * screens, and privacy and agreement open the same screen with different tostr extras. The mail
 * entry sends an ACTION_SENDTO intent to the contact string. The test then checks the moments feed
 * inside pdt_moment_container: it must hold exactly one post, with the user name 示例用户 and three
 * image children.
 */
package com.lansanix.travelbt.boast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lansanix.travelbt.boast.act.MainActivity;
import com.lansanix.travelbt.boast.act.TraceActivity;
import com.lansanix.travelbt.boast.uicomm.PrivacyTipsActivity;
import com.lansanix.travelbt.boast.uicomm.SzFjFeedBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 14: the My tab's entries and its moments feed. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    @Test
    public void myTab() {
        Support.startBackend();
        MApplication.initSdk();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.nv_my);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TraceActivity.class.getName(), open(main, R.id.pdt_my_trace).getComponent().getClassName());
        assertEquals(SzFjFeedBackActivity.class.getName(), open(main, R.id.pdt_my_feedback).getComponent().getClassName());
        Intent privacy = open(main, R.id.pdt_my_privacy);
        assertEquals(PrivacyTipsActivity.class.getName(), privacy.getComponent().getClassName());
        // Privacy and agreement open the same activity, so only the tostr extra tells them apart.
        assertEquals("ysxy", privacy.getStringExtra("tostr"));
        Intent agreement = open(main, R.id.pdt_my_agreement);
        assertEquals(PrivacyTipsActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("fwxy", agreement.getStringExtra("tostr"));
        Intent mail = open(main, R.id.pdt_my_mail);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The address travels in the intent's data as a mailto URI built from about_contact_value,
        // not in an extra.
        assertEquals("mailto:" + main.getString(R.string.about_contact_value), mail.getDataString());

        RecyclerView feed = main.findViewById(R.id.pdt_moment_container).findViewById(R.id.pdt_recycler);
        assertEquals(1, feed.getAdapter().getItemCount());
        View post = feed.getChildAt(0);
        assertEquals("示例用户", ((TextView) post.findViewById(R.id.pdt_username)).getText().toString());
        assertEquals(3, ((ViewGroup) post.findViewById(R.id.pdt_image_group)).getChildCount());
    }

    /**
     * open clicks the view and returns the next Intent that the shadow activity recorded; if the
     * click started nothing, that Intent is null and the caller's getComponent throws.
     */
    private static Intent open(MainActivity main, int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }
}
