/*
 * Lets the user pick any number of second-level categories under one first-level category and
 * returns the picks to the caller. The caller supplies the category name, its id and the current
 * picks as JSON. Those picks seed selectList; the server's list for that id is then fetched,
 * decrypted and parsed, and items whose id appears in selectList are marked selected before
 * display. Taps toggle an item's select flag between 0 and 1 and add it to or remove it from
 * selectList, and the save button returns selectList as JSON with RESULT_OK.
 */
package com.zenroro.technicalsearch.mainui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.mainui.adapter.SecondClassAdapter;
import com.zenroro.technicalsearch.mainui.bean.SecondClass;
import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.ugckit.utils.ToastUtil;
import com.zenroro.technicalsearch.util.EncryptUtils;
import com.zenroro.technicalsearch.util.ProgressUtil;
import com.zenroro.technicalsearch.util.SpUtils;
import com.zenroro.technicalsearch.util.Url;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rxhttp.RxHttp;
import rxhttp.wrapper.utils.GsonUtil;

public class SecondClassActivity extends BaseActivity implements View.OnClickListener {

    private List<SecondClass> selectList = new ArrayList<>();
    private String classifyId;
    private RecyclerView recyclerView;
    private SecondClassAdapter adapter;
    private TextView tvFirstClassName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_class);
        // The dialog stays up until the request in initData finishes, since its doFinally closes
        // it.
        ProgressUtil.show(this);
        initView();
    }

    private void initView() {
        ImageView ivBack = findViewById(R.id.iv_back);
        tvFirstClassName = findViewById(R.id.tv_first_class_name);
        recyclerView = findViewById(R.id.recycler_view);
        TextView tvSave = findViewById(R.id.tv_save);
        ivBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);

        // Must run before initAdapter, because initData, called from there, reads classifyId and
        // selectList.
        getIntentData();

        initAdapter();
    }

    private void getIntentData() {
        String classifyName = getIntent().getStringExtra("classifyName");
        classifyId = getIntent().getStringExtra("classifyId");
        String selectJson = getIntent().getStringExtra("selectJson");
        tvFirstClassName.setText(classifyName);
        // A null, empty or "[]" value leaves selectList as an empty list.
        if (!TextUtils.isEmpty(selectJson) && !"[]".equals(selectJson)) {
            selectList = GsonUtil.fromJson(selectJson, new TypeToken<List<SecondClass>>() {}.getType());
        }
    }

    private void initAdapter() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(SecondClassActivity.this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Starts empty; initData appends the fetched items.
        adapter = new SecondClassAdapter(R.layout.rv_second_class, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            SecondClass secondClass = (SecondClass) adapter.getData().get(position);
            String id = secondClass.getId();
            int select = secondClass.getSelect();
            // A value of 0 becomes 1 and the item is added; 1 becomes 0 and the item is removed.
            // Any other value is left alone, but the row is still redrawn.
            if (select == 0) {
                secondClass.setSelect(1);
                selectList.add(secondClass);
            } else if (1 == select) {
                secondClass.setSelect(0);
                // Removes every entry with the same id, including duplicates or separately parsed
                // copies from the intent. iterator.remove avoids a
                // ConcurrentModificationException.
                for (Iterator<SecondClass> iterator = selectList.iterator(); iterator.hasNext();) {
                    SecondClass selectItem = iterator.next();
                    if (id.equals(selectItem.getId())) {
                        iterator.remove();
                    }
                }
            }
            adapter.notifyItemChanged(position);
        });
        initData();
    }

    private void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("classifyId", classifyId);
        Map<String, Object> params = EncryptUtils.paramsSign(SecondClassActivity.this, map, new HashSet<>());
        RxHttp.get(Url.GET_RECLASSIFY_BY_CLASSIFY_ID).addAll(params)
                .asResponse(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(ProgressUtil::close)
                .as(RxLife.asOnMain(this))
                .subscribe(s -> {
                    // Same key derivation as elsewhere: the first 16 characters act as key and IV,
                    // and a shorter stored value makes substring throw.
                    String userSecretKey = SpUtils.getSharedStringData(SecondClassActivity.this,
                                "user_secretkey").substring(0, 16);
                    String jsonStr = EncryptUtils.decryptByAES128(s, userSecretKey, userSecretKey);
                    List<SecondClass> list = new Gson().fromJson(jsonStr, new TypeToken<List<SecondClass>>() {}.getType());
                    // A null or empty list leaves the grid empty.
                    if (list != null && !list.isEmpty()) {
                        if (!selectList.isEmpty()) {
                            // Each server item is compared with each pick by id; for example, 20
                            // items and 3 picks take 60 comparisons. Matches are only flagged, not
                            // added again, because the picks are already in selectList.
                            for (SecondClass oneData : list) {
                                String id = oneData.getId();
                                for (SecondClass selectData : selectList) {
                                    if (id.equals(selectData.getId())) {
                                        oneData.setSelect(1);       // 赋值已经选中的数据
                                    }
                                }
                            }
                        }
                        adapter.addData(list);
                    }
                }, SecondClassActivityInitDataError.INSTANCE);
    }

    /**
     * Logs and toasts only; the grid stays empty.
     */
    static void showInitDataError(ErrorInfo info) throws Exception {
        // 请求失败
        Log.e("login", "请求失败 - " + info.getErrorMsg());
        ToastUtil.toastShortMessage(info.getErrorMsg());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // No result is set here, so the caller receives RESULT_CANCELED and keeps its
                // previous picks.
                finish();
                break;
            case R.id.tv_save:
                getSelectData();
                break;
            default:
                break;
        }
    }

    private void getSelectData() {
        // The picks are serialized in the order they were added: intent picks first, then taps.
        String selectJson = GsonUtil.toJson(selectList);
        Intent intent = new Intent();
        intent.putExtra("selectJson", selectJson);
        setResult(RESULT_OK, intent);
        finish();
    }
}
