/*
 * Supplies the WeChat payment entry activity, with all behaviour inherited from
 * BaseWXEntryActivity.
 */
package com.bilibili.warmsnow.wxapi;

import com.calvalio.cashier_h5.BaseWXEntryActivity;

public class WXPayEntryActivity extends BaseWXEntryActivity {
}
