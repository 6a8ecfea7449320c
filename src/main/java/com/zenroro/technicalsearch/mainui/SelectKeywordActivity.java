/*
 * Shows a screen where the user picks keywords for the categories chosen on the previous screen,
 * then passes them on to MakeCoverActivity. The chosen categories come in as JSON in the intent;
 * their names become the title and their ids, comma-joined, are sent to the server to fetch the
 * available keywords. Tapping a keyword in the grid, or adding a custom one through
 * AddKeywordActivity, adds it to selectList and shows it as a removable chip in the flow layout.
 * The same list is read when "next step" is pressed. The intent's addOrEdit value switches between
 * add mode (1) and edit mode (2), where previously saved keywords are preselected and the cover
 * URL and project id are forwarded.
 */
package com.zenroro.technicalsearch.mainui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenroro.technicalsearch.R;
import com.zenroro.technicalsearch.mainui.adapter.KeywordAdapter;
import com.zenroro.technicalsearch.mainui.bean.Keyword;
import com.zenroro.technicalsearch.mainui.bean.SecondClass;
import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.ugckit.utils.ToastUtil;
import com.zenroro.technicalsearch.util.EncryptUtils;
import com.zenroro.technicalsearch.util.FlowLayout;
import com.zenroro.technicalsearch.util.ProgressUtil;
import com.zenroro.technicalsearch.util.SpUtils;
import com.zenroro.technicalsearch.util.Url;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import rxhttp.RxHttp;
import rxhttp.wrapper.utils.GsonUtil;

public class SelectKeywordActivity extends BaseActivity implements View.OnClickListener {

    private FlowLayout flowLayout;
    private RecyclerView recyclerView;
    private KeywordAdapter adapter;
    private TextView tvTitle;
    private TextView tvNextStep;
    /**
     * Comma-joined ids of the chosen categories; used both as the keyword request parameter and as
     * an extra for the next screen.
     */
    private String reClassifyIds;
    /**
     * Keywords currently chosen; every entry has a matching chip in flowLayout, so adds and
     * removes must always happen together.
     */
    private List<Keyword> selectList = new ArrayList<>();
    /**
     * 1 means add mode and 2 means edit mode; any other value loads keywords but never preselects
     * them and makes "next step" do nothing.
     */
    private int addOrEdit;
    private String coverUrl;
    /**
     * Edit mode only: comma-separated names of keywords saved earlier, matched by name against the
     * fetched list.
     */
    private String allKeyWords;
    private String projectId;
    private int videoType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_keyword);
        initView();
    }

    private void initView() {
        ImageView mBackIconIv = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        flowLayout = (FlowLayout) findViewById(R.id.flow_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        tvNextStep = (TextView) findViewById(R.id.tv_next_step);
        TextView tvAddKeyword = findViewById(R.id.tv_add_keyword);

        mBackIconIv.setOnClickListener(this);
        tvNextStep.setOnClickListener(this);
        tvAddKeyword.setOnClickListener(this);

        // Sets only the underline flag on the paint, so the "add keyword" text is drawn
        // underlined.
        tvAddKeyword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        getIntentData();
    }

    private void getIntentData() {
        String selectJson = getIntent().getStringExtra("selectJson");
        videoType = getIntent().getIntExtra("videoType",0);
        // The list is iterated straight away, so the caller must supply a valid "selectJson"
        // extra.
        List<SecondClass> secondClassList = GsonUtil.fromJson(selectJson, new TypeToken<List<SecondClass>>() {
        }.getType());

        StringBuffer stringBuffer = new StringBuffer();
        StringBuffer reClassifyIdsBuffer = new StringBuffer();
        for (SecondClass secondClass : secondClassList) {
            String id = secondClass.getId();
            String name = secondClass.getName();
            // Names are separated by spaces for the title and ids by commas for the request; each
            // gets a trailing separator that is trimmed below.
            stringBuffer.append(name).append(" ");
            reClassifyIdsBuffer.append(id).append(",");
        }
        // Drops the trailing separator, for example ids "3" and "7" give "3,7,", which becomes
        // "3,7"; with an empty list both buffers stay empty.
        if (stringBuffer.length() > 0) {
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }
        if (reClassifyIdsBuffer.length() > 0) {
            reClassifyIdsBuffer.deleteCharAt(reClassifyIdsBuffer.length() - 1);
        }
        tvTitle.setText(stringBuffer.toString());
        reClassifyIds = reClassifyIdsBuffer.toString();
        addOrEdit = getIntent().getIntExtra("addOrEdit",0);

        // These three extras are read only in edit mode, so in add mode they stay null and are
        // never forwarded.
        if(2 == addOrEdit){
            coverUrl = getIntent().getStringExtra("coverUrl");
            allKeyWords = getIntent().getStringExtra("allKeyWords");
            projectId = getIntent().getStringExtra("projectId");
        }

        // Setup is chained: initView reads the intent, which builds the adapter, which starts the
        // request, because the request parameters and mode depend on the intent.
        initAdapter();
    }

    private void initAdapter() {
        // Three keywords per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(SelectKeywordActivity.this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        // Starts with an empty list; initData fills it when the response arrives.
        adapter = new KeywordAdapter(R.layout.rv_keyword, new ArrayList<>());
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Keyword keyword = (Keyword) adapter.getData().get(position);
                // Duplicate detection depends on Keyword's own equality. A repeated tap only shows
                // a toast and adds no second chip.
                if(selectList.contains(keyword)){
                    ToastUtil.toastLongMessage("该关键字已选择");
                }else {
                    selectList.add(keyword);
                    showFlowView(keyword);
                }

            }
        });

        initData();
    }

    private void initData() {
        Map<String, Object> params = new HashMap<>();
        params.put("reClassifyIds", reClassifyIds);
        HashSet<File> files = new HashSet<>();
        // Signs the parameters; the file set is empty because this request uploads nothing.
        Map<String, Object> mapDatas = EncryptUtils.paramsSign(SelectKeywordActivity.this, params, files);
        RxHttp.get(Url.GET_KEY_BY_RE_CLASSIFY_IDS)
                .addAll(mapDatas)
                .asResponse(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    ProgressUtil.close();
                })
                .as(RxLife.asOnMain(this))
                .subscribe((res) -> {
                    // The response is an AES-128 ciphertext. The first 16 characters of the stored
                    // user secret serve as both key and IV, so the stored secret must be at least
                    // 16 characters long.
                    String user_secretkey = SpUtils.getSharedStringData(SelectKeywordActivity.this, "user_secretkey");
                    String keyStr = user_secretkey.substring(0, 16);
                    String decryptByAES128 = EncryptUtils.decryptByAES128(res, keyStr, keyStr);
                    List<Keyword> keywordList = new Gson().fromJson(decryptByAES128, new TypeToken<List<Keyword>>() {
                    }.getType());
                    // An empty or missing list leaves the grid empty and, in edit mode, preselects
                    // nothing.
                    if (keywordList != null && !keywordList.isEmpty()) {
                        if(1 == addOrEdit) {
                            adapter.addData(keywordList);
                        }else if(2 == addOrEdit){
                            adapter.addData(keywordList);
                            // Needs the "allKeyWords" extra in edit mode. Each saved name selects
                            // every fetched keyword with the same name. A name repeated in the
                            // saved string is selected, and shown as a chip, once per repeat.
                            String[] keyWords = allKeyWords.split(",");
                            for (String keyWord : keyWords) {
                                for (Keyword keyword : keywordList) {
                                    if(keyword.getName().equals(keyWord)){
                                        selectList.add(keyword);
                                        showFlowView(keyword);
                                    }
                                }
                            }
                        }
                    }

                }, SelectKeywordActivityInitDataError.INSTANCE);
    }

    /**
     * Error path for the keyword request: it logs the server message and shows it as a short
     * toast.
     */
    static void onInitDataError(ErrorInfo error) {
        Log.e("login", "请求失败 - " + error.getErrorMsg());
        ToastUtil.toastShortMessage(error.getErrorMsg());
    }

    private void showFlowView(Keyword keyword) {
        // Inflating against a temporary LinearLayout with attach set to false resolves the chip's
        // layout params without attaching it; addView below attaches it.
        final View item = LayoutInflater.from(this).inflate(R.layout.fl_category_view, new LinearLayout(SelectKeywordActivity.this), false);
        TextView tvName = item.findViewById(R.id.tv_name);
        ImageView ivDel = item.findViewById(R.id.iv_del);
        tvName.setText(keyword.getName());
        // Removing the chip also removes the keyword from selectList. When the last chip goes,
        // "next step" is disabled.
        ivDel.setOnClickListener(v->{
            flowLayout.removeView(item);
            selectList.remove(keyword);
            if(flowLayout.getChildCount() == 0){
                tvNextStep.setEnabled(false);
            }
        });
        flowLayout.addView(item);
        // Any added chip enables "next step".
        tvNextStep.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add_keyword:
                // Request code 10002 is matched in onActivityResult to receive the custom keyword.
                startActivityForResult(new Intent(SelectKeywordActivity.this,AddKeywordActivity.class),10002 );
                break;
            case R.id.tv_next_step:
                // Joins the chosen names in selection order, for example "A" then "B" gives "A,B";
                // with nothing chosen the string is empty.
                StringBuffer stringBuffer = new StringBuffer();
                for (Keyword keyword : selectList) {
                    stringBuffer.append(keyword.getName()).append(",");
                }
                if(stringBuffer.length() > 0){
                    stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                }
                // Both modes send the ids, keywords, video type and mode. Edit mode also sends the
                // cover URL and project id read in getIntentData.
                if(1 == addOrEdit) {
                    Intent intent = new Intent(SelectKeywordActivity.this, MakeCoverActivity.class);
                    intent.putExtra("reClassifyIds", reClassifyIds);
                    intent.putExtra("keywords", stringBuffer.toString());
                    intent.putExtra("videoType", videoType);
                    intent.putExtra("addOrEdit",addOrEdit);
                    startActivity(intent);
                }else if(2 == addOrEdit){
                    Intent intent = new Intent(SelectKeywordActivity.this, MakeCoverActivity.class);
                    intent.putExtra("reClassifyIds", reClassifyIds);
                    intent.putExtra("keywords", stringBuffer.toString());
                    intent.putExtra("videoType", videoType);
                    intent.putExtra("coverUrl", coverUrl);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("addOrEdit",addOrEdit);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the add-keyword request is used; other results are ignored.
        if(resultCode == Activity.RESULT_OK && requestCode == 10002){
            String keyword1 = data.getStringExtra("keyword");
            // A custom keyword has only a name, and nothing checks it against the keywords already
            // chosen.
            Keyword keyword = new Keyword();
            keyword.setName(keyword1);
            selectList.add(keyword);
            showFlowView(keyword);
        }
    }
}
