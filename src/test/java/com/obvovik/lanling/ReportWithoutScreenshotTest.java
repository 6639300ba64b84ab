package com.obvovik.lanling;

import android.widget.EditText;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.report.activity.ReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The report form asks for a screenshot before it sends anything. */
@RunWith(RobolectricTestRunner.class)
public class ReportWithoutScreenshotTest extends SocialCase {

    @Test
    public void aReportOfAUserWithoutAScreenshotIsNotSent() {
        backend.addUser("13900000211", "Mei");
        MainActivity main = StartTest.mainAs(backend, "13900000210", "Lan");

        ReportActivity report = reportForm(main, "Mei", main.getString(com.bellenor.coudui.R.string.report_reason_harass));
        ((EditText) report.findViewById(R.id.reportEdit)).setText("Keeps sending insults");
        StartTest.aMomentLater();
        StartTest.click(R.id.submitButton);
        assertEquals(main.getString(com.bellenor.coudui.R.string.report_image_empty_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.store().reports().isEmpty());
        assertFalse(report.isFinishing());
    }
}
