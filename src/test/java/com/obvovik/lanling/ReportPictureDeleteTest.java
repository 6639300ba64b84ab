package com.obvovik.lanling;

import android.view.ViewGroup;
import android.widget.EditText;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.report.activity.ReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;

/** A report's screenshot taken off again by its ×: of two, its preview goes and the report is sent with the other only. */
@RunWith(RobolectricTestRunner.class)
public class ReportPictureDeleteTest extends SocialCase {

    @Test
    public void aScreenshotRemovedByItsCrossIsNotSent() throws Exception {
        backend.addUser("13900000231", "Mei");
        MainActivity main = mainAs("13900000230", "Lan");

        ReportActivity report = reportForm(main, "Mei", main.getString(com.bellenor.coudui.R.string.report_reason_harass));
        ((EditText) report.findViewById(R.id.reportEdit)).setText("Keeps sending insults");
        ViewGroup media = report.findViewById(R.id.reportImageRecyclerview);
        StartTest.waitFor(() -> media.getChildCount() > 0);
        ScreenText.tapView(media.getChildAt(0)); // the add tile
        pickScreenshot(report);
        StartTest.waitFor(() -> media.getChildCount() > 1); // the screenshot's preview before the add tile
        StartTest.aMomentLater();
        ScreenText.tapView(media.getChildAt(1)); // the add tile again: a second screenshot
        pickScreenshot(report);
        StartTest.waitFor(() -> media.getChildCount() > 2);

        StartTest.aMomentLater();
        ScreenText.tapView(media.getChildAt(0).findViewById(R.id.delete_view)); // the first one's ×
        StartTest.waitFor(() -> media.getChildCount() == 2); // one screenshot and the add tile
        StartTest.aMomentLater();
        StartTest.click(R.id.submitButton);
        StartTest.waitFor(() -> !backend.store().reports().isEmpty());
        Map<String, Object> sent = backend.store().reports().get(0);
        assertEquals("Keeps sending insults", sent.get("text"));
        assertEquals(1, String.valueOf(sent.get("images")).split(",").length); // the one kept, not the one removed
    }
}
