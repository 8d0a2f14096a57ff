package com.lannelin.jkmore.activity;

/**
 * 邀请员工 (the boss / operator grid of the Work tab, the add button of 我的同事 and of the Customer
 * tab's boss view): the add-staff screen, ManualAddStaffActivity, under the name its callers use.
 * The Customer tab passes the store shown there as "StoreName", which that screen reads.
 */
public class AddClerkActivity extends ManualAddStaffActivity {
}
