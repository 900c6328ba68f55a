/*
 * Tests the feedback screen. The submit button is found as the last child of the suggestion
 * field's parent. With an empty suggestion it only shows a toast; with text and a phone number it
 * posts to the backend and finishes. The backend's record file, named by the travel.feedback.file
 * property, must then hold the tab-separated line.
 */
package com.lansanix.travelbt.boast;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lansanix.travelbt.boast.uicomm.SzFjFeedBackActivity;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 13: feedback refuses an empty suggestion, else posts it to the backend and closes. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void feedback() throws Exception {
        Support.startBackend();
        SzFjFeedBackActivity a = Robolectric.buildActivity(SzFjFeedBackActivity.class).setup().get();
        EditText msg = a.findViewById(R.id.adjest_your_data);
        ViewGroup form = (ViewGroup) msg.getParent();
        // Submit is taken by its position in the form, so moving it in the layout breaks this
        // test.
        View submit = form.getChildAt(form.getChildCount() - 1);
        submit.performClick();
        assertEquals("请输入您的建议，或返回!", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // nanoTime makes the text unique, so a line left by an earlier run cannot satisfy the
        // check.
        String text = "路线很好 " + System.nanoTime();
        msg.setText(text);
        ((EditText) a.findViewById(R.id.adjest_your_phone)).setText("13800000000");
        submit.performClick();
        assertTrue(Support.idleUntil(a::isFinishing));
        assertTrue(Files.readAllLines(Paths.get(System.getProperty("travel.feedback.file")))
                .contains("appid=travelboast\tchannel=official\tmsg=" + text + "\tphone=13800000000"));
    }
}
