/*
 * Response combining a float rewardAmount, String integral and notice, banner ads, an int
 * authentication, and WalletHome entries that pair an amount String with cashout and recharge
 * ints.
 */
package com.cn.calralor.entity;

import java.util.List;

public class WalletHomeRes extends BaseEntity {

    public float rewardAmount;
    public String integral;
    public String notice;
    public List<WalletHome> walletList;
    public String withdrawTip;
    public int authentication;
    public List<BannerAd> bannerList;

    public class WalletHome {

        public int cashout;
        public String amount;
        public int recharge;
    }
}
