/*
 * Lets the user type one keyword and return it to the calling activity. The back icon finishes
 * with no result set, while the save text returns the typed text under the "keyword" extra with
 * RESULT_OK.
 */
package com.zenroro.technicalsearch.mainui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.ugckit.utils.ToastUtil;

public class AddKeywordActivity extends BaseActivity implements View.OnClickListener {

    private EditText etKeyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_keyword);
        initView();
    }

    private void initView() {
        ImageView ivBack = findViewById(R.id.iv_back);
        TextView tvSave = findViewById(R.id.tv_save);
        etKeyword = findViewById(R.id.et_keyword);
        ivBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Handles the two clicks registered in initView; any other view id is ignored.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                saveKeyword();
                break;
            default:
                break;
        }
    }

    /**
     * Empty input shows a long toast and keeps the screen open; any non-empty text, even spaces
     * only, is returned unchanged before finish().
     */
    private void saveKeyword() {
        String keyword = etKeyword.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.toastLongMessage("请输入新增关键字");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("keyword", keyword);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
