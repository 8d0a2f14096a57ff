/*
 * Shows six task types in a horizontally scrolling pager with a row of page dots, and opens the
 * creation screen for the page that is showing when create is pressed. initViewPager builds the
 * dots and then attaches three listeners to the pager. A scroll listener scales each page by its
 * distance from the centre, a page-change listener records currentPage and moves the highlighted
 * dot, and a layout listener shrinks the neighbours of the centred page in advance. When any child
 * screen returns RESULT_OK, this screen also returns RESULT_OK and closes.
 */
package com.lannelin.jkmore.app.mission;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.adapter.ChoiceViewAdapter;
import com.lannelin.jkmore.base.framework.core.activity.BaseActivity;
import com.lannelin.jkmore.base.framework.core.annomation.InjectView;
import com.lannelin.jkmore.base.framework.core.widget.RecyclerViewPager;

public class CreateMissionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for cases 0 to 4 of the create switch; onActivityResult checks only the result
     * code, not this value.
     */
    public static final int CREATE_MISSION_REQUESTCODE = 1232;

    @InjectView(id = R.id.back)
    private RelativeLayout back;
    @InjectView(id = R.id.right_1)
    private View right_1;
    @InjectView(id = R.id.title)
    private TextView title;
    @InjectView(id = R.id.btn_create)
    private Button btn_create;

    /**
     * Indexed by page position, so page 0 maps to 2 and page 3 maps to 4. The page-change listener
     * indexes it directly, so it needs an entry for every page.
     */
    private int[] coupon_channels = new int[]{2, 5, 3, 4, 6, 7};
    private int channel = 2;

    protected RecyclerViewPager recyclerView;
    /**
     * Changed only by the page-change listener; it selects which screen btn_create opens.
     */
    private int currentPage = 0;

    @InjectView(id = R.id.viewGroup)
    private ViewGroup group;
    private ImageView[] imageViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_mission_activity);

        initView();
        initViewPager();
    }

    @Override
    protected void initView() {
        initTitle(false);
        right_1.setVisibility(View.INVISIBLE);
        back.setOnClickListener(this);
        title.setText("选择任务");
        btn_create.setOnClickListener(this);
    }

    private void initViewPager() {
        //bottom 小圆点
        imageViews = new ImageView[6];
        LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        margin.setMargins(10, 0, 0, 0);
        for (int i = 0; i < imageViews.length; i++) {
            imageView = new ImageView(this);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(15, 15));
            imageViews[i] = imageView;
            if (i == 0) {
                imageViews[i].setBackgroundResource(R.mipmap.ico_dian1);
            } else {
                imageViews[i].setBackgroundResource(R.mipmap.ico_dian);
            }
            group.addView(imageViews[i], margin);
        }

        recyclerView = (RecyclerViewPager) findViewById(R.id.viewpager);

        LinearLayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layout);
        recyclerView.setAdapter(new ChoiceViewAdapter(this, recyclerView));
        // 一个优化的小设置
        recyclerView.setHasFixedSize(true);
        recyclerView.setLongClickable(true);

        // 添加滚动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // 滚动过程
            @Override
            public void onScrolled(RecyclerView recyclerView, int dxX, int dxY) {
                // 计算出所有itemView的左右两个坐标点
                int childCount = CreateMissionActivity.this.recyclerView.getChildCount();
                // padding is the left edge a centred page would have; with a 1080-wide pager and
                // 900-wide pages it is 90. Child 0 is read without a null check, so at least one
                // page must be laid out when this runs.
                int width = CreateMissionActivity.this.recyclerView.getChildAt(0).getWidth();
                int padding = (CreateMissionActivity.this.recyclerView.getWidth() - width) / 2;

                //itemView的左右两个坐标点
                for (int j = 0; j < childCount; j++) {
                    View v = CreateMissionActivity.this.recyclerView.getChildAt(j);
                    float rate = 0;
                    // Pages left of the centre slot shrink as they move left. At left = 90 the
                    // rate is 0 and the scale is 1. At left = -360 the rate is (90 + 360) / 900 =
                    // 0.5 and the scale is 0.95. Below -810 the page is fully past, so the rate is
                    // 1 and the scale is 0.9.
                    if (v.getLeft() <= padding) {
                        if (v.getLeft() >= padding - v.getWidth()) {
                            rate = (padding - v.getLeft()) * 1.0f / v.getWidth();
                        } else {
                            rate = 1;
                        }
                        // 大小缩放比例在0.1范围内
                        v.setScaleY(1 - rate * 0.1f);
                        v.setScaleX(1 - rate * 0.1f);
                    } else {
                        // Pages right of the centre grow as they approach it. With the same sizes
                        // the limit is 990, so left = 540 gives a rate of (990 - 540) / 900 = 0.5
                        // and a scale of 0.95. A page starting beyond 990 keeps rate 0 and scale
                        // 0.9.
                        if (v.getLeft() <= recyclerView.getWidth() - padding) {
                            // 右边表达式
                            rate = (recyclerView.getWidth() - padding - v.getLeft()) * 1.0f / v.getWidth();
                        }
                        // 大小缩放比例在0.1范围内
                        v.setScaleY(0.9f + rate * 0.1f);
                        v.setScaleX(0.9f + rate * 0.1f);
                    }
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });

        //监听RecyclerViewPager滚动到了哪一页
        recyclerView.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                currentPage = newPosition;
                // Both values follow the page the pager settled on; moving to page 3 sets channel
                // to 4.
                channel = coupon_channels[newPosition];

                // Highlights the new page's dot and resets every other one, so exactly one dot is
                // highlighted afterwards.
                for (int i = 0; i < imageViews.length; i++) {
                    imageViews[newPosition].setBackgroundResource(R.mipmap.ico_dian1);

                    if (newPosition != i) {
                        imageViews[i].setBackgroundResource(R.mipmap.ico_dian);
                    }
                }
                if (currentPage == 4) {
                }
            }
        });

        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Runs after each layout so the side pages start at the 0.9 scale the scroll
                // listener would give them before any scrolling. With fewer than three children
                // only one neighbour is attached: on page 0 that neighbour is child 1, otherwise
                // it is child 0.
                if (recyclerView.getChildCount() < 3) {
                    if (recyclerView.getChildAt(1) != null) {
                        if (recyclerView.getCurrentPosition() == 0) {
                            View v1 = recyclerView.getChildAt(1);
                            v1.setScaleY(0.9f);
                            v1.setScaleX(0.9f);
                        } else {
                            View v1 = recyclerView.getChildAt(0);
                            v1.setScaleY(0.9f);
                            v1.setScaleX(0.9f);
                        }
                    }
                } else {
                    // With three or more children the centred page is taken to be child 1, so
                    // children 0 and 2 are shrunk.
                    if (recyclerView.getChildAt(0) != null) {
                        View v0 = recyclerView.getChildAt(0);
                        v0.setScaleY(0.9f);
                        v0.setScaleX(0.9f);
                    }
                    if (recyclerView.getChildAt(2) != null) {
                        View v2 = recyclerView.getChildAt(2);
                        v2.setScaleY(0.9f);
                        v2.setScaleX(0.9f);
                    }
                }
            }
        });
    }

    /**
     * Temporary reference reused while the dots are built in initViewPager.
     */
    private ImageView imageView;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_create:
                // currentPage picks the creation screen. Pages 0 to 4 are started for a result
                // under CREATE_MISSION_REQUESTCODE, and page 5 with plain startActivity.
                switch (currentPage){
                    case 0:
                        Intent AttendMissionintent = new Intent(getActivity(), CreateAttendMissionActivity.class);
                        startActivityForResult(AttendMissionintent, CREATE_MISSION_REQUESTCODE);
                        break;
                    case 1:
                        Intent vipMissionIntent = new Intent(getActivity(), CreateVipMissionActivity.class);
                        startActivityForResult(vipMissionIntent, CREATE_MISSION_REQUESTCODE);
                        break;
                    case 2:
                        Intent couponMissionIntent = new Intent(getActivity(), UseCouponMissionActivity.class);
                        startActivityForResult(couponMissionIntent, CREATE_MISSION_REQUESTCODE);
                        break;
                    case 3:
                        Intent tuiGuangMissionIntent = new Intent(getActivity(), CreateTuiGuangMissionAc.class);
                        startActivityForResult(tuiGuangMissionIntent, CREATE_MISSION_REQUESTCODE);
                        break;
                    case 4:
                        Intent sendCouponMissionIntent = new Intent(getActivity(), CreateSendCouponActivity.class);
                        startActivityForResult(sendCouponMissionIntent, CREATE_MISSION_REQUESTCODE);
                        break;
                    case 5:
                        Intent weiHuMissionIntent = new Intent(getActivity(), CreateWeiHuMissionActivity.class);
                        startActivity(weiHuMissionIntent);
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child that returns RESULT_OK, whatever its request code, makes this screen finish
        // with RESULT_OK too, passing success on to its own caller. Other results leave the picker
        // open.
        if (resultCode == RESULT_OK){
            Intent toMissionListIntent = new Intent();
            setResult(RESULT_OK, toMissionListIntent);
            finish();
        }
    }
}
