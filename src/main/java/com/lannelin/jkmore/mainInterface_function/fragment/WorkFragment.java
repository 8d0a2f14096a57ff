/*
 * Work dashboard of tappable tiles grouped by area (contacts, market, support, sales, operations,
 * personal, company page). onCreateView inflates the grid, and onViewCreated looks up each tile
 * and registers this fragment as the click listener for a fixed set of them. onClick dispatches on
 * the view id to open a screen, either with a plain Intent and startActivity or through
 * JumpUtil.enterIn. A registered tile whose id has no case in the switch does nothing when tapped,
 * so a new tile needs both a lookup here and a case in onClick.
 */
package com.lannelin.jkmore.mainInterface_function.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.activity.DistributionMainActivity;
import com.lannelin.jkmore.app.MemberMember.ReviseMembershipCard;
import com.lannelin.jkmore.app.WechatSetUp.Wechat.WechatActivity;
import com.lannelin.jkmore.app.activity.ActivityListActivity;
import com.lannelin.jkmore.app.activity.ActivityTypeListActivity;
import com.lannelin.jkmore.app.activity.CompanyHomeActivity;
import com.lannelin.jkmore.app.activity.MyColleagueActivity;
import com.lannelin.jkmore.app.activity.SettingsMoreActivity;
import com.lannelin.jkmore.app.activity.fragment.ViewPagerActivity;
import com.lannelin.jkmore.app.coupon.CouponTypeChoiceActivity;
import com.lannelin.jkmore.app.coupon.CouponTypeListActivity;
import com.lannelin.jkmore.app.coupon.MyCouponListActivity;
import com.lannelin.jkmore.app.emberinformation.EmberInforMationActivity;
import com.lannelin.jkmore.app.ranking.RankingMainActivity;
import com.lannelin.jkmore.base.framework.core.utils.JumpUtil;
import com.lannelin.jkmore.utils.widget.TextImageLayout;

public class WorkFragment extends Fragment implements View.OnClickListener{

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Only read by onButtonPressed and cleared in onDetach within this class.
     */
    private OnFragmentInteractionListener mListener;
    private TextView textView2;
    private TextView textView;
    private TextImageLayout tiInviteMember;
    private TextImageLayout tiContact;
    private TextImageLayout tiCardVerification;
    private TextImageLayout tiCardCoupons;
    private TextImageLayout tiActivitySharing;
    private TextImageLayout tiInformationTemplate;
    private TextImageLayout tiAttachmentManagement;
    private TextImageLayout tiSalesOpportunities;
    private TextImageLayout tiIntroductoryTutorial;
    private TextView textNotice;
    private TextImageLayout tiPurchase;
    private TextImageLayout tiOrderManagement;
    private TextImageLayout tiShopManagement;
    private TextImageLayout tiStaffManagement;
    private TextImageLayout tiMemberManagement;
    private TextImageLayout tiMembershipCardManagement;
    private TextImageLayout tiWechatSet;
    private TextImageLayout tiInviteShopAssistant;
    private TextImageLayout tiDataStatistics;
    private TextImageLayout tiMyPoints;
    private TextImageLayout tiMyRanking;
    protected TextImageLayout tiCompanyHome;


    public WorkFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment WorkFragment.
     */
    public static WorkFragment newInstance(String param1, String param2) {
        WorkFragment fragment = new WorkFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Copies the two strings that newInstance stored; when no arguments were set, both fields
        // stay null.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tile views exist only after this inflation, which is why all lookups happen in
        // onViewCreated rather than onCreate.
        return inflater.inflate(R.layout.fragment_work, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Every lookup must finish before setClickListener runs, since that call dereferences each
        // view it receives.
        super.onViewCreated(view, savedInstanceState);
        //人脉
        tiInviteMember = (TextImageLayout) view.findViewById(R.id.ti_invite_member);
        tiContact = (TextImageLayout) view.findViewById(R.id.ti_contact);
        //市场
        tiCardVerification = (TextImageLayout) view.findViewById(R.id.ti_card_verification);
        tiCardCoupons = (TextImageLayout) view.findViewById(R.id.ti_card_coupons);
        tiActivitySharing = (TextImageLayout) view.findViewById(R.id.ti_activity_sharing);
        tiInformationTemplate = (TextImageLayout) view.findViewById(R.id.ti_information_template);
        //支援
        tiAttachmentManagement = (TextImageLayout) view.findViewById(R.id.ti_attachment_management);
        tiSalesOpportunities = (TextImageLayout) view.findViewById(R.id.ti_sales_opportunities);
        tiIntroductoryTutorial = (TextImageLayout) view.findViewById(R.id.ti_introductory_tutorial);
        // textView and textNotice are looked up but not passed to setClickListener, so of these
        // three text views only textView2 reacts to taps.
        textView = (TextView) view.findViewById(R.id.textView);
        textView2 = (TextView) view.findViewById(R.id.textView2);
        textNotice = (TextView) view.findViewById(R.id.text_notice);
        //销售
        tiPurchase = (TextImageLayout) view.findViewById(R.id.ti_purchase);
        tiOrderManagement = (TextImageLayout) view.findViewById(R.id.ti_order_management);
        tiShopManagement = (TextImageLayout) view.findViewById(R.id.ti_shop_management);
        //运营
        tiStaffManagement = (TextImageLayout) view.findViewById(R.id.ti_staff_management);
        tiMemberManagement = (TextImageLayout) view.findViewById(R.id.ti_member_management);
        tiMembershipCardManagement = (TextImageLayout) view.findViewById(R.id.ti_membership_card_management);
        tiWechatSet = (TextImageLayout) view.findViewById(R.id.ti_wechat_set);
        tiInviteShopAssistant = (TextImageLayout) view.findViewById(R.id.ti_Invite_shop_assistant);
        tiDataStatistics = (TextImageLayout) view.findViewById(R.id.ti_data_statistics);
        //我的
        tiMyPoints = (TextImageLayout) view.findViewById(R.id.ti_my_points);
        tiMyRanking= (TextImageLayout) view.findViewById(R.id.ti_my_ranking);
        //公司主页
        tiCompanyHome = (TextImageLayout) view.findViewById(R.id.ti_company_home);
        // Of the tiles passed here, tiInviteMember, tiCardVerification, tiInformationTemplate,
        // tiSalesOpportunities, tiIntroductoryTutorial, tiPurchase, tiInviteShopAssistant and
        // tiMyPoints have no case in onClick, so their taps fall through the switch.
        setClickListener(
                //人脉
                tiInviteMember,
                tiContact,
                //市场
                tiCardVerification,
                tiCardCoupons,
                tiActivitySharing,
                tiInformationTemplate,
                //支援
                tiAttachmentManagement,
                tiSalesOpportunities,
                tiIntroductoryTutorial,
                textView2,
                //销售
                tiPurchase,
                tiOrderManagement,
                tiShopManagement,
                //运营
                tiStaffManagement,
                tiMemberManagement,
                tiMembershipCardManagement,
                tiWechatSet,
                tiInviteShopAssistant,
                tiDataStatistics,
                //我的
                tiMyPoints,
                tiMyRanking,
                //公司主页
                tiCompanyHome
        );

    }
    /**
     * The varargs array is checked for null, but each element is dereferenced, so every view
     * passed in must have been found in the layout.
     */
    private void setClickListener(View... views) {
        if (views != null) {
            for (View view : views) {
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only ids listed below open a screen; every target is started from the hosting activity,
        // with no extras attached.
        switch (view.getId()){
            // The textView2 label opens SettingsMoreActivity through a direct Intent.
            case R.id.textView2:
                Intent intent2=new Intent(getActivity(),SettingsMoreActivity.class);
                startActivity(intent2);
                break;
            // The contact tile opens MyColleagueActivity.
            case R.id.ti_contact:
                Intent intent = new Intent(getActivity(), MyColleagueActivity.class);
                startActivity(intent);
                break;
            //卡券发放
            case R.id.ti_card_coupons:
                // Opened through JumpUtil.enterIn with just the host activity and the target
                // class.
                JumpUtil.enterIn(getActivity(), MyCouponListActivity.class);
                break;
            //活动列表
            case R.id.ti_activity_sharing:
               JumpUtil.enterIn(getActivity(), ActivityListActivity.class);
                break;
            //分销推广
            case R.id.ti_attachment_management:
                // The tile with the attachment-management id opens DistributionMainActivity.
                JumpUtil.enterIn(getActivity(), DistributionMainActivity.class);
                break;
            //公司主页
            case R.id.ti_company_home:
            // Company page tile; same JumpUtil route as the other class-only jumps.
            JumpUtil.enterIn(getActivity(), CompanyHomeActivity.class);
                break;
            // The dispatch goes by id, not by label: the order-management id opens
            // CouponTypeChoiceActivity, and the next two cases do the same for other coupon and
            // activity screens.
            case  R.id.ti_order_management:
                //卡券选择
                JumpUtil.enterIn(getActivity(), CouponTypeChoiceActivity.class);
                break;
            case  R.id.ti_shop_management:
                //卡券推送列表
                JumpUtil.enterIn(getActivity(), CouponTypeListActivity.class);
                break;
            case  R.id.ti_staff_management:
                //活动类型
                JumpUtil.enterIn(getActivity(), ActivityTypeListActivity.class);
                break;
            //会员管理
            case R.id.ti_member_management:
                // Plain Intent with no extras; the member screen has to load everything it needs
                // by itself.
                Intent intentMember = new Intent(getActivity(), EmberInforMationActivity.class);
                startActivity(intentMember);
                break;
            //会员卡管理
            case R.id.ti_membership_card_management:
                // The membership card tile opens ReviseMembershipCard directly.
                Intent intentCard2= new Intent(getActivity(), ReviseMembershipCard.class);
                startActivity(intentCard2);
                break;
            //微信设置
            case R.id.ti_wechat_set:
                Intent intentwechat = new Intent(getActivity(), WechatActivity.class);
                startActivity(intentwechat);
                break;
            //数据统计
            case  R.id.ti_data_statistics:
                // The data statistics tile opens ViewPagerActivity.
                Intent intentViewPager= new Intent(getActivity(), ViewPagerActivity.class);
                startActivity(intentViewPager);
                break;

            case R.id.ti_my_ranking:
                // The ranking tile uses JumpUtil, unlike the Intent-based cases just above it.
                JumpUtil.enterIn(getActivity(), RankingMainActivity.class);
                break;

        }

    }

    public void onButtonPressed(Uri uri) {
        // Does nothing unless a host listener has been set; no shown code sets one.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the host reference keeps later calls from reaching an activity this fragment
        // has left.
        mListener = null;
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
