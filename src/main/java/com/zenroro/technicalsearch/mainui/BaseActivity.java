package com.zenroro.technicalsearch.mainui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zenroro.technicalsearch.util.AppManager;

/**
 * Base of the app's screens: registers each one with AppManager, so that a later step of a flow can
 * close it by class with finishActivity(Class).
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }
}
