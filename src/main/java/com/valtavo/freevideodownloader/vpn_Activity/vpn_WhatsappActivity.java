/*
 * Shows the status screen as a ViewPager whose adapter holds the video grid fragment under the
 * title "Videos", with the TabLayout bound to the pager so its tab comes from that title.
 */
package com.valtavo.freevideodownloader.vpn_Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valtavo.freevideodownloader.R;
import com.valtavo.freevideodownloader.vpn_Adapter.vpn_WhatsappTabAdapter;
import com.valtavo.freevideodownloader.vpn_Fragment.vpn_WhtsappStatusVideo;

/**
 * The status screen: one tab, "Videos", over the status videos.
 */
public class vpn_WhatsappActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vpn_activity_whatsapp);
        ViewPager viewPager = findViewById(R.id.viewPager);
        vpn_WhatsappTabAdapter adapter = new vpn_WhatsappTabAdapter(getSupportFragmentManager());
        // The fragment is added before setAdapter, so the pager has its one page from the start.
        adapter.addFragment(new vpn_WhtsappStatusVideo(), "Videos");
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
    }
}
