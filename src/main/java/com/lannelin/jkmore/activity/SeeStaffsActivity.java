/*
 * Shows every InviteBean row stored locally in a list. onCreate loads the rows through FinalDb
 * first and then builds the views, handing both the rows and the database handle to
 * SeeStaffsListAdapter; the back button closes the screen.
 */
package com.lannelin.jkmore.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.adapter.SeeStaffsListAdapter;
import com.lannelin.jkmore.base.framework.core.activity.BaseActivity;
import com.lannelin.jkmore.bean.InviteBean;

import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * 已添加店员
 */
public class SeeStaffsActivity extends BaseActivity implements View.OnClickListener{
    List<InviteBean> list ;
    FinalDb db;
    ListView listView;
    SeeStaffsListAdapter seeStaffsListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.see_staffs_activity);
        // initData must run before initView, because initView hands list and db to the adapter and
        // would pass nulls otherwise.
        initData();
        initView();
    }

    @Override
    protected void initView() {
        initTitle(false);
        ((TextView)findViewById(R.id.title)).setText("已添加店员");
        findViewById(R.id.right_1).setVisibility(View.INVISIBLE);
        listView = (ListView) findViewById(R.id.listView);
        findViewById(R.id.back).setOnClickListener(this);
        seeStaffsListAdapter = new SeeStaffsListAdapter(context,list,db);
        listView.setAdapter(seeStaffsListAdapter);
    }

    @Override
    protected void initData() {
        // Opens the afinal database named by the second argument; the same handle is passed on to
        // the adapter along with the rows.
        db = FinalDb.create(context, "InviteBean");
        list = db.findAll(InviteBean.class);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
        }
    }
}
