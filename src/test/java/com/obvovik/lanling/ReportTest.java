package com.obvovik.lanling;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.report.activity.ReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Report a user (ReportActivity) from their profile, with a reason, text and a screenshot. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest extends SocialCase {

    @Test
    public void aReportWithAReasonAndAScreenshotReachesTheBackend() throws Exception {
        String meiId = backend.addUser("13900000221", "Mei").id;
        MainActivity main = mainAs("13900000220", "Lan");

        ReportActivity report = reportForm(main, "Mei", main.getString(com.bellenor.coudui.R.string.report_reason_harass));
        ((EditText) report.findViewById(R.id.reportEdit)).setText("Keeps sending insults");
        assertEquals(report.getString(com.bellenor.coudui.R.string.report_text_count_desc, "21"),
                ((TextView) report.findViewById(R.id.textCountDesc)).getText().toString());
        ViewGroup media = report.findViewById(R.id.reportImageRecyclerview);
        StartTest.waitFor(() -> media.getChildCount() > 0);
        ScreenText.tapView(media.getChildAt(0)); // the add tile
        pickScreenshot(report);
        StartTest.waitFor(() -> media.getChildCount() > 1); // the screenshot's preview before the add tile

        StartTest.aMomentLater();
        StartTest.click(R.id.submitButton);
        StartTest.waitFor(() -> !backend.store().reports().isEmpty());
        Map<String, Object> sent = backend.store().reports().get(0);
        assertEquals(meiId, sent.get("target"));
        assertEquals("harass", sent.get("reason"));
        assertEquals("Keeps sending insults", sent.get("text"));
        assertTrue(String.valueOf(sent.get("images")).startsWith("http"));
        StartTest.waitFor(report::isFinishing);
    }
}
