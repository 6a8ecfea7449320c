package com.zenroro.technicalsearch.mainui;

import android.os.Bundle;

import com.zenroro.technicalsearch.R;

/**
 * 语言设置: the app is in simplified Chinese only, so the screen shows that one language as chosen.
 */
public class TCLanguagaSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_languaga_setting);
        findViewById(R.id.languaga_back_tv).setOnClickListener(v -> finish());
    }
}
