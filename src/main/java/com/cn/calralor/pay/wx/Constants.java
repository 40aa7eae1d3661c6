/*
 * Holds the WeChat Pay app id, merchant number and merchant API key as compile-time string
 * constants.
 */
package com.cn.calralor.pay.wx;

public class Constants {

    // APP_ID 替换为你的应用从官方网站申请到的合法appId
    public static final String APP_ID = "YOUR_WX_APP_ID";

    //商户号，填写商户对应参数

    public static final String MCH_ID = "YOUR_WX_MCH_ID";

    //商户API密钥，填写相应参数
    public static final String API_KEY = "YOUR_WX_API_KEY";

}
