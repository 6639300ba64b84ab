/*
 * Full-screen pager over image URLs from the intent. It opens on the selected URL's page and hides
 * the system bars whenever the window has focus.
 */
package com.obvovik.lanling.widget.photo;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.bellenor.coudui.R;

import app.base.sheet.ToolbarActivity;
import androidx.viewpager.widget.ViewPager;

import app.permission.dialog.MomentPhotoPagerAdapter;
import app.permission.dialog.PhotoPageListener;

import java.util.List;

public class PhotoActivity extends ToolbarActivity {

    public ViewPager viewPager;
    public MomentPhotoPagerAdapter photoAdapter;
    public String selectedImageUrl;
    public List<String> imageUrls;

    @Override
    public boolean isSetRequestedOrientationPortrait() {
        // False only on API level 26; true on every other level.
        return !(Build.VERSION.SDK_INT == Build.VERSION_CODES.O);
    }

    @Override
    public void onCreateSafelyAfterAppFinishInit(Bundle savedInstanceState) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState);
        setContentView(R.layout.activity_photo);

        viewPager = findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(new PhotoPageListener(this));

        // Either extra may be missing. A missing list gives the adapter an empty list.
        selectedImageUrl = getIntent().getStringExtra("key_photo_selected_image_url");
        imageUrls = getIntent().getStringArrayListExtra("key_photo_image_url_list");

        photoAdapter = new MomentPhotoPagerAdapter(this);
        viewPager.setAdapter(photoAdapter);
        photoAdapter.setImageUrls(imageUrls != null ? imageUrls : new java.util.ArrayList<>());
        photoAdapter.notifyDataSetChanged();
        try {
            // A selected URL not in the list gives -1, which falls back to the first page. If the
            // list extra was missing, indexOf on null throws, and the catch leaves the pager on
            // its default page.
            int position = imageUrls.indexOf(selectedImageUrl);
            if (position == -1) {
                position = 0;
            }
            viewPager.setCurrentItem(position, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flags are set again each time focus returns, so the content is laid out full screen
        // behind hidden status and navigation bars.
        if (hasFocus) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }
}
