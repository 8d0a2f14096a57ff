/*
 * Lists the staff member's point-earning tasks over a date range, with the current and total
 * points. initData sets the range from the first day of the current month to today, shows it, and
 * sends it to IntergrationCoon; OnPaserComplete writes both point figures and rebuilds the
 * RecyclerView from the returned list. Tapping the time row opens a dialog whose start and end
 * fields each launch DayPopActivity. onActivityResult stores each pick as display text and as a
 * raw value, and the dialog's OK button shows the picks and repeats the request, using the
 * initData range for any end that was not picked.
 */
package com.lannelin.jkmore.app.personalcenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.activity.popwindows.DayPopActivity;
import com.lannelin.jkmore.app.personalcenter.conn.IntergrationCoon;
import com.lannelin.jkmore.app.personalcenter.personalbean.IntegralBean;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.PreferenceUtils;
import com.lannelin.jkmore.utils.UIHelper;
import com.lannelin.jkmore.utils.widget.wheel.widget.widget.activity.BaseActivity;

import java.util.Calendar;
import java.util.List;

public class StaffIntegration extends BaseActivity {

    private RecyclerView id_recyclerview;
    private TextView integral_tv;
    private TextView total_integral;
    private TextView start_time;
    private TextView end_time;
    private RelativeLayout back;
    private LinearLayout linearLayout_time;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_integration);

        initView();
        initData();
    }

    @Override
    public void initView() {
        //图像填充手机状态栏高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            navigation_view = findViewById(R.id.navigation_view);
            status_view = findViewById(R.id.status_view);
            int statusheight = getStatusHeight(this);
            int navigationheight = getNavigationHeight(this);
            status_view.setLayoutParams(
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusheight));
            navigation_view.setLayoutParams(
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, navigationheight));
        }

        id_recyclerview = (RecyclerView) findViewById(R.id.id_recyclerview);
        linearLayout_time = (LinearLayout) findViewById(R.id.linearLayout_time);
        title = (TextView) findViewById(R.id.title);
        title.setText("员工积分");
        integral_tv = (TextView) findViewById(R.id.integral_tv);
        total_integral = (TextView) findViewById(R.id.total_integral);
        start_time = (TextView) findViewById(R.id.start_time);
        end_time = (TextView) findViewById(R.id.end_time);

        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The time row is the only way into the date-range dialog.
        linearLayout_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog();
            }
        });
    }

    /**
     * Handles both the initial request and the ones from the dialog's OK button; errors are shown
     * as a toast, and start and cancel are ignored.
     */
    private AbstractWebLoadManager.OnWebLoadListener<IntegralBean> onWebLoadListener
            = new AbstractWebLoadManager.OnWebLoadListener<IntegralBean>() {

        @Override
        public void OnStart() {

        }

        @Override
        public void OnCancel() {

        }

        @Override
        public void OnError(String error) {
            UIHelper.showToast(context, error);
        }

        @Override
        public void OnPaserComplete(IntegralBean intergration) {
            if (intergration == null) {
                return;
            }
            UIHelper.showToast(context, intergration.getResult_msg());
            // Appending "" makes each value a String, so setText takes it as text and never as a
            // resource id.
            integral_tv.setText(intergration.getIntegral() + "");
            total_integral.setText(intergration.getTotal_integral() + "");
            List<IntegralBean.IntegralBeanRation> list = intergration.getList();
            // Each response installs a new adapter, which replaces the rows from the previous
            // range.
            setupRecyclerView(list);
        }

    };


    @Override
    public void initData() {
        // The login record is read again on each call, and only this local copy is used for the
        // first request.
        PreferenceUtils instance = PreferenceUtils.getInstance();
        LoginBean loginBean = instance.getSettingObject("LOGININFO", LoginBean.class);

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based
        int month = c.get(Calendar.MONTH) + 1;
        int date = c.get(Calendar.DATE);
        // Pads single-digit months, e.g. 3 becomes "03", while 10 to 12 stay as they are.
        String monthText = (month < 10 ? "0" : "") + month;

        // The labels use month-day form and the first day is not padded, e.g. "03-1" to "03-7",
        // whereas startDay and endDay below are compact year-month-day strings for the request.
        start_time.setText(monthText + "-" + 1);
        end_time.setText(monthText + "-" + date);

        // year is an int, but adding the String monthText makes the whole expression text: the
        // year digits followed by e.g. "0301", and for day 7 the end becomes the year followed by
        // "0307".
        startDay = year + monthText + "01";
        endDay = year + monthText + (date < 10 ? "0" : "") + date;
        IntergrationCoon.getInstance().requestlntergrationCoon(context, loginBean.getObjdate().getDy_account_id(),
                startDay, endDay, onWebLoadListener);
    }

    private Dialog dialog;
    private TextView start_date_tv, end_date_tv;
    /**
     * time1 and time2 hold the "MM-dd" label text; day1 and day2 hold the raw picker values sent
     * in requests. None of them is reset, so picks from an earlier opening of the dialog are used
     * again by a later OK.
     */
    private String time1 = null;
    private String time2 = null;
    private String day1 = null;
    private String day2 = null;
    /**
     * Range computed in initData, used for any end the user has not picked.
     */
    private String startDay, endDay;

    //打开弹窗查时间
    private void showDateDialog() {
        //点击图标对方日期更改的对话框弹出
        dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(R.layout.coupon_date_dialog);

        // These fields are reassigned each time the dialog opens, so onActivityResult writes into
        // the most recently created dialog.
        start_date_tv = (TextView) dialog.findViewById(R.id.start_date_tv);
        end_date_tv = (TextView) dialog.findViewById(R.id.end_date_tv);
        Button cancel_btn = (Button) dialog.findViewById(R.id.btn_cancel);
        Button ok_btn = (Button) dialog.findViewById(R.id.btn_ok);

        //点击一个小日期弹窗
        start_date_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(dialog.getContext(), DayPopActivity.class);
                // The request code tells onActivityResult which end of the range the picked value
                // belongs to.
                startActivityForResult(intent, TYPE_ONE);
            }

        });

        //点击一个小日期弹窗
        end_date_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(dialog.getContext(), DayPopActivity.class);
                startActivityForResult(intent, TYPE_TWU);
            }

        });

        //取消按钮
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //确认按钮
        ok_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only ends that were picked change their label; the request below uses the same
                // per-end fallback to the initData range.
                if (time1 != null) {
                    start_time.setText(time1);
                }
                if (time2 != null) {
                    end_time.setText(time2);
                }

                dialog.dismiss();
                //向服务器请求数据
                IntergrationCoon.getInstance().
                        requestlntergrationCoon(context, loginBean.getObjdate().getDy_account_id(),
                                day1 != null ? day1 : startDay, day2 != null ? day2 : endDay, onWebLoadListener);


            }
        });


        dialog.show();
        // Logs the picks held when the dialog opens, which can only come from an earlier opening.
        Log.i("StaffIntegration11111111111111111111111111111111111", time1 + "");
        Log.i("StaffIntegration22222222222222222222222222222222222", time2 + "");
    }

    /**
     * Request codes for DayPopActivity results: TYPE_ONE is the start of the range and TYPE_TWU is
     * the end.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWU = 2;

    //接受返回的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are handled; data must carry a "birthday" extra of at least six
        // characters, otherwise building the StringBuffer or the insert throws.
        if (requestCode == TYPE_ONE && resultCode == RESULT_OK) {
            String birthday = data.getStringExtra("birthday");
            StringBuffer stringBuffer = new StringBuffer(birthday);
            // For an eight-character value, the hyphen goes in front of the last two characters
            // and then the first four are removed, so "abcdefgh" becomes "ef-gh"; day1 keeps the
            // unchanged value for the request.
            stringBuffer.insert(6, '-');
            stringBuffer.delete(0, 4);
            start_date_tv.setText(stringBuffer);
            time1 = stringBuffer.toString();
            day1 = birthday;
        }
        if (requestCode == TYPE_TWU && resultCode == RESULT_OK) {
            String birthday = data.getStringExtra("birthday");
            StringBuffer stringBuffer = new StringBuffer(birthday);
            stringBuffer.insert(6, '-');
            stringBuffer.delete(0, 4);
            end_date_tv.setText(stringBuffer);
            time2 = stringBuffer.toString();
            day2 = birthday;
        }
    }

    private void setupRecyclerView(List<IntegralBean.IntegralBeanRation> list) {
        // Creates a new vertical LinearLayoutManager on each call, together with the new adapter
        // below.
        id_recyclerview.setLayoutManager(new LinearLayoutManager(id_recyclerview.getContext()));
        id_recyclerview.setAdapter(new CouponListRecyclerViewAdapter(context, list));
    }


    /**
     * Binds each IntegralBeanRation to a recyclerview_task row showing the task name, finish time
     * and point value. It keeps the given list by reference, and the list must be non-null because
     * getItemCount calls size() on it.
     */
    public static class CouponListRecyclerViewAdapter
            extends RecyclerView.Adapter<CouponListRecyclerViewAdapter.ViewHolder> {

        private List<IntegralBean.IntegralBeanRation> mValues;

        private final TypedValue mTypedValue = new TypedValue();
        private int mBackground = mTypedValue.resourceId;


        public CouponListRecyclerViewAdapter(Context context, List<IntegralBean.IntegralBeanRation> items) {
            mValues = items;
        }

        public IntegralBean.IntegralBeanRation getValueAt(int position) {
            return mValues.get(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //获取列表项的布局
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recyclerview_task, parent, false);
            // Replaces the params of the inflated root with full-width, wrap-height LinearLayout
            // params; the 1-pixel top and bottom margins leave a thin gap between rows.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 1, 0, 1);//设置外边距 上下 1
            view.setLayoutParams(layoutParams);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Records the bound item on the holder before filling the three text views from it.
            holder.integralBeanRation = mValues.get(position);
            holder.task_name.setText(holder.integralBeanRation.getTask_name());
            holder.task_time_day.setText(holder.integralBeanRation.getFinish_time());
            // The "" is appended for the same reason as in OnPaserComplete: the number goes to
            // setText as text.
            holder.task_award.setText(holder.integralBeanRation.getIntegral_value() + "");
        }

        @Override
        public int getItemCount() {
            return mValues.size();
        }


        /**
         * Looks up the three text views once when the row is created, so binding only sets their
         * text; integralBeanRation holds the item most recently bound to this row.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {
            public final View mView;
            public IntegralBean.IntegralBeanRation integralBeanRation;
            public final TextView task_name;
            public final TextView task_time_day;
            public final TextView task_award;

            public ViewHolder(View view) {
                super(view);
                mView = view;
                task_name = (TextView) view.findViewById(R.id.task_name);
                task_time_day = (TextView) view.findViewById(R.id.task_time_day);
                task_award = (TextView) view.findViewById(R.id.task_award);
            }
        }
    }


}
