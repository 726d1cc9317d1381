package com.student.book;

/**
 * 加入会员: for an ordinary reader the same membership purchase as the renewal page.
 */
public class AddVipActivity extends BookVipRechargeActivity {
}
