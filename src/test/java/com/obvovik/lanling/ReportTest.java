package com.obvovik.lanling;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.report.activity.ReportActivity;
import com.obvovik.lanling.media.selector.matisse.MediaMatisseActivity;
import com.obvovik.media.matisse.internal.entity.SelectionResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Report a user (ReportActivity) from their profile, with a reason, text and a screenshot. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest extends SocialCase {

    @Test
    public void aReportWithAReasonAndAScreenshotReachesTheBackend() throws Exception {
        String meiId = backend.addUser("13900000221", "Mei").id;
        MainActivity main = mainAs("13900000220", "Lan");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        ReportActivity report = reportForm(main, "Mei", main.getString(com.bellenor.coudui.R.string.report_reason_harass));
        ((EditText) report.findViewById(R.id.reportEdit)).setText("Keeps sending insults");
        ViewGroup media = report.findViewById(R.id.reportImageRecyclerview);
        StartTest.waitFor(() -> media.getChildCount() > 0);
        media.getChildAt(0).performClick(); // the add tile
        MediaMatisseActivity picker = open(report, MediaMatisseActivity.class);
        Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;

        File shot = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().putExtra("extra_result_selection", new SelectionResult(shot.getAbsolutePath(), "image/png")));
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
