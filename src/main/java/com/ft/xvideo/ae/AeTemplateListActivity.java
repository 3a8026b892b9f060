package com.ft.xvideo.ae;

import com.ft.xvideo.R;

import app.core.base.BaseActivity;

/**
 * The template list as a screen of its own.
 */
public class AeTemplateListActivity extends BaseActivity {

    @Override
    public void initData() {
        showFragment(null, new AeTemplateFragment());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ae_template_list;
    }
}
