/*
 * Collects a company name and company type after a boss account's first registration and submits
 * them as a second registration step. onCreate builds the type-picker popup view and its list
 * before initData, because the type request's callback attaches its adapter to that list. initView
 * then wires the save button, the type row and the back control. Picking a row in the popup copies
 * its type name into the label and marks it as the only chosen item. Saving checks the inputs,
 * maps the chosen name back to its type id and posts it with the stored account id. A success code
 * stores the login bean and the auto-login flag and opens the main screen.
 */
package com.lannelin.jkmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.BaseActivity;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.bean.OutLetBean;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.httpmanager.GetOutLetManager;
import com.lannelin.jkmore.httpmanager.LoginManager;
import com.lannelin.jkmore.mainInterface_function.MainInterfaceActivity;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.JudgeIdentityUtils;
import com.lannelin.jkmore.utils.PreferenceUtils;
import com.lannelin.jkmore.utils.UIHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

/**
 * 老板首次注册成功后进入的页面
 * 填写企业名称和性质
 */
public class Boss_1_Activity extends BaseActivity implements View.OnClickListener{
    RelativeLayout back;
    private EditText company_brif_et;
    private TextView company_type_tv;
    /**
     * Replaced by the server's type list once GetOutLet_Level parses; item clicks and the save
     * lookup both index into this field, so it must be the same list the adapter shows.
     */
    private List<OutLetBean.Child> list = new ArrayList<OutLetBean.Child>();
    private ImageView choose_company_type;
    private ImageView selected;
    private ListAdapter companyTypeListAdapter;
    private RelativeLayout xingzhi_rl;
    private TextView company_type;
    private View popview;
    private ListView company_type_list;

    /**
     * Type id sent on save; it stays 0, or keeps an earlier match, when no list entry matches the
     * label text.
     */
    private int outLevel_id;

    /**
     * Stored account id as text, "0" when none is saved; saving proceeds only when it parses to a
     * nonzero number.
     */
    private String account_id;
    PopupWindow popWnd = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boss_1_activity);
        // The popup content is inflated here, before initData, since GetOutLet_Level's callback
        // sets the adapter on company_type_list.
        popview = LayoutInflater.from(this).inflate(R.layout.choose_company_type_pop,null);
        company_type_list = (ListView) popview.findViewById(R.id.recyclerview);
        company_type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the tapped row position, which equals the list index because the adapter
                // shows list in order.
                company_type.setText(list.get(i).getOutlet_typename());
                company_type.setTextColor(getResources().getColor(R.color.text_nomal));
                // Clearing every other flag leaves exactly one item chosen, so the adapter draws a
                // single check mark.
                for (int j = 0; j < list.size(); j++) {
                    list.get(j).setChoose(j == i);
                }
                companyTypeListAdapter.notifyDataSetChanged();
                if (popWnd != null) {
                    popWnd.dismiss();
                }
            }
        });
        initData();
        initView();
    }

    @Override
    protected void initView() {
        // On API 19 and above the status and navigation spacer views are sized to the system bar
        // heights; on older versions they keep their layout sizes.
        if (Build.VERSION.SDK_INT >= 19) {
            navigation_view = findViewById(R.id.navigation_view);
            status_view = findViewById(R.id.status_view);
            int statusheight = getStatusHeight(this);
            int navigationheight = getNavigationHeight(this);
            status_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusheight));
            navigation_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, navigationheight));
        }
        ((TextView)(findViewById(R.id.title))).setText("商家入驻");
        ((TextView)(findViewById(R.id.text_right))).setText("保存");
        ((TextView)(findViewById(R.id.text_right))).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: empty name, then the type label still showing its
                // placeholder, then a nonzero account id. With account id 0 the tap does nothing.
                if(company_brif_et.getText().toString().isEmpty()){
                    Toast.makeText(Boss_1_Activity.this, "请输入企业名称", Toast.LENGTH_SHORT).show();
                }else if(company_type.getText().toString().equals("请选择企业性质")){
                    Toast.makeText(Boss_1_Activity.this, "请选择企业性质", Toast.LENGTH_SHORT).show();
                }else if(Integer.parseInt(account_id)!=0){
                    // The label text is matched against each type name; when several share a name,
                    // the last match wins.
                    for(int i=0;i<list.size();i++){
                        OutLetBean.Child child = list.get(i);
                        if(child.getOutlet_typename().equals(company_type.getText().toString())){
                            outLevel_id = child.getOutlet_typeid();
                        }
                    }
                    SendSecondReg(account_id,company_brif_et.getText().toString(),outLevel_id+"");
                }
            }
        });
        xingzhi_rl = (RelativeLayout) findViewById(R.id.xingzhi_rl);
        choose_company_type = (ImageView) findViewById(R.id.choose_company_type);
        company_type = (TextView) findViewById(R.id.company_type_choose);
        xingzhi_rl.setOnClickListener(this);
        back = (RelativeLayout) findViewById(R.id.back);
        company_brif_et = (EditText) findViewById(R.id.company_brif_et);
        back.setOnClickListener(this);
    }


    /**
     * 过滤特殊字符，只保留字母、数字和汉字
     *
     * @param str
     * @return
     **/

    public static String stringFilter(String str) throws PatternSyntaxException {

        // 清除掉所有特殊字符
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        // The class matches any character outside ASCII letters, digits and the CJK ideographs
        // U+4E00 to U+9FA5, so for example "ab-c 12!" becomes "abc12".
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();

    }


    @Override
    protected void initData() {
        account_id = PreferenceUtils.getInstance().getSettingStr("Account_Id", "0");
        GetOutLet_Level();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                // The on-screen back control and the hardware back key both go to LoginActivity
                // and finish this screen.
                startActivity(LoginActivity.class, null);
                finish();
                break;


            case R.id.xingzhi_rl:
                showChosseCompanyTypePop();
                break;
        }
    }

    private void showChosseCompanyTypePop() {
        // The popup is built once and reused; later calls only toggle it between shown and
        // dismissed.
        if (popWnd == null) {
            popWnd = new PopupWindow(context);
            popWnd.setFocusable(true);
            popWnd.setContentView(popview);
            popWnd.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            popWnd.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            popWnd.setBackgroundDrawable(null);
        }
        if (popWnd.isShowing()) {
            popWnd.dismiss();
        } else {
            // Anchored below the type row, with the full width and height set above.
            popWnd.showAsDropDown(xingzhi_rl);
        }
    }

    /**
     * 捕捉返回事件按钮，返回登录页
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(LoginActivity.class, null);
            finish();
            // Returning false after finish() keeps super.onKeyDown from running for the back key.
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    //获取企业性质类型

    private void GetOutLet_Level(){
        GetOutLetManager manager = new GetOutLetManager(this, "http://wap.merchant.example/oapi/router",false);
        // The callbacks show a progress dialog while loading and close it on cancel, error or
        // result; an error here is not shown to the user.
        manager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<OutLetBean>() {
            @Override
            public void OnStart() {
                UIHelper.showDialog(context);
            }

            @Override
            public void OnCancel() {
                UIHelper.dismissDialog();
            }

            @Override
            public void OnError(String error) {
                UIHelper.dismissDialog();
            }

            @Override
            public void OnPaserComplete(OutLetBean baseBean) {
                UIHelper.dismissDialog();
                // A null bean leaves list and adapter unchanged, so the popup stays empty and
                // saving finds no type id.
                if (baseBean != null) {
                    //获取list 列表
                    list = baseBean.getList();

                    companyTypeListAdapter = new ListAdapter(list,Boss_1_Activity.this);
                    company_type_list.setAdapter(companyTypeListAdapter);
                }
            }
        });
        manager.startManager(createGetOutLet_LevelEntity());
    }

    /**
     * 构造获取公司类型的实体
     *
     * @return
     */
    private HttpEntity createGetOutLet_LevelEntity() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        HttpEntity httpEntity = null;
        try {
            // The body carries the method name account.outlettype with an empty parameter list.
            // UTF-8 is always available on Java platforms, so the null fallback is not reached in
            // practice.
            httpEntity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "account.outlettype", this), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return httpEntity;
    }

    //提交企业名称和性质
    private void SendSecondReg(String account_id,String name,String outlet_level){
        LoginManager manager = new LoginManager(this, "http://wap.merchant.example/oapi/router",false);
        manager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<LoginBean>() {
            @Override
            public void OnStart() {
                UIHelper.showDialog(context);
            }

            @Override
            public void OnCancel() {
                UIHelper.dismissDialog();
            }

            @Override
            public void OnError(String error) {
                UIHelper.dismissDialog();
                showToast(error);
            }

            @Override
            public void OnPaserComplete(LoginBean baseBean) {
                UIHelper.dismissDialog();
                if (baseBean != null) {
                    // "0000" is the only result code treated as success; any other code, including
                    // a missing one, shows the server message and stays on this screen.
                    if ("0000".equals(baseBean.getResult_code())) {
                        showToast(baseBean.getResult_msg());
                        // The static identity, the saved bean under LOGININFO and the AUTOLOGIN
                        // flag are all set before the main screen starts.
                        JudgeIdentityUtils.Identity = JudgeIdentityUtils.getIdentity(baseBean);
                        //保存实体类
                        PreferenceUtils.getInstance().setSettingObject("LOGININFO", baseBean);
                        //保存用户自动登录状态
                        PreferenceUtils.getInstance().setSettingBoolean("AUTOLOGIN", true);
                        //进入首页
                        startActivity(new Intent(Boss_1_Activity.this, MainInterfaceActivity.class));
                        // Finishing removes this screen from the back stack, so going back from
                        // the main screen does not return here.
                        finish();
                    } else {
                        showToast(baseBean.getResult_msg());
                    }
                }

            }
        });
        manager.startManager(createSendCodeEntity(account_id,name,outlet_level));
    }

    /**
     * 构造实体类
     * @return
     */
    private HttpEntity createSendCodeEntity(String account_id,String name,String outlet_level) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // All three values are sent as strings, together with the method name account.secondreg
        // passed to UrlUtil.dealParams.
        params.add(ZBasicNameValuePair.createBasicNameValuePair("name", name));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id",account_id));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("outlet_level",outlet_level));
        HttpEntity httpEntity = null;
        try {
            httpEntity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "account.secondreg", this), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return httpEntity;
    }

    class ListAdapter extends BaseAdapter{
        List<OutLetBean.Child> list;
        Context context;
        private LayoutInflater mInflater = null;
        public ListAdapter(List<OutLetBean.Child> list, Context context) {
            this.list = list;
            this.context = context;
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Both branches of the conditional return list.size(), so the count is simply the list
            // size.
            return list.size()==0?0:list.size();
        }

        @Override
        public Object getItem(int i) {
            // An empty list yields null; otherwise i must be a valid index, or get throws.
            return list.size()==0?null:list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0, so the click handler works from the position instead of the
            // id.
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
               // A fresh row is inflated on every call and the recycled view argument is not used;
               // company_type_tv and selected are outer-class fields that each row overwrites.
               View convertview =  mInflater.inflate(R.layout.company_type_list_item,null);
                company_type_tv = (TextView) convertview.findViewById(R.id.company_type_tv);
                selected = (ImageView) convertview.findViewById(R.id.selected);
                company_type_tv.setText(list.get(i).getOutlet_typename());
                // Unchosen rows hide the check mark with INVISIBLE rather than GONE, so every row
                // keeps the same layout.
                if(list.get(i).isChoose()){
                    selected.setVisibility(View.VISIBLE);
                }else{
                    selected.setVisibility(View.INVISIBLE);
                }
                return convertview;
        }
    }
}
