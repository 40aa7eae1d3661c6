/*
 * Runs Alipay and WeChat Pay checkouts on their own background threads and reports each outcome as
 * a PayEvent on the default EventBus. The Alipay path builds a quoted key="value" order string,
 * signs it with SHA1withRSA using a key from DogWhereKeyUtil, then blocks in PayTask until the
 * Alipay client returns and maps its status code onto the event. The WeChat path POSTs a signed
 * XML unified order, reads prepay_id from the XML reply, signs a second parameter set for PayReq
 * and hands that to the WeChat API from the main looper. Failures before any payment screen opens
 * go through postFail on both paths.
 */
package com.cn.calralor.pay;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Xml;

import com.alipay.sdk.app.PayTask;
import com.cn.calralor.pay.ali.PayResult;
import com.cn.calralor.pay.wx.Constants;
import com.cn.calralor.utils.DogWhereKeyUtil;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.MD5Util;
import com.cn.calralor.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * 支付宝和微信支付。
 * 支付宝：在本机签名订单后调起支付宝，结果以 PayEvent(PAY_ZFB) 通过 EventBus 发出。
 * 微信：先向微信支付统一下单取得 prepay_id，再调起微信；微信的支付结果由 WXPayEntryActivity 发出 PayEvent(PAY_WX)，
 * 调起之前就失败时（未安装微信、下单失败）这里提示原因并发出未成功的 PayEvent。
 * PayEvent 都从后台线程发出，订阅者用 ThreadMode.MAIN 接收。
 */
public class PayUtils {

    private static final String TAG = "PayUtils";

    private static final String WX_UNIFIED_ORDER_URL = "https://api.mch.weixin.qq.com/pay/unifiedorder";

    /**
     * Lazily created singleton; getInstance is synchronized so concurrent first calls get one
     * instance. It holds no per-payment state besides mainHandler, so each payment lives entirely
     * on its own thread.
     */
    private static PayUtils instance;

    /**
     * Bound to the main looper so work posted from the payment threads runs on the UI thread; used
     * only to call sendReq.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private PayUtils() {
    }

    public static synchronized PayUtils getInstance() {
        if (instance == null) {
            instance = new PayUtils();
        }
        return instance;
    }

    /*********************************************************************************
     * 支付宝
     *********************************************************************************/

    public void payByAli(final PayInfo payInfo) {
        // A fresh thread per call because signing and PayTask.pay block; the caller returns at
        // once and learns the outcome only through EventBus.
        new Thread("pay-ali") {
            @Override
            public void run() {
                String orderInfo;
                String sign;
                // Any Throwable while building or signing, such as an empty or malformed key, ends
                // the attempt with a failed PayEvent before Alipay is opened.
                try {
                    orderInfo = buildAliOrderInfo(payInfo);
                    sign = signRsa(orderInfo, DogWhereKeyUtil.getAliPrivate());
                } catch (Throwable e) {
                    LogUtils.e(TAG, "ali order sign failed: " + e);
                    postFail(PayEvent.PAY_ZFB, "订单签名失败");
                    return;
                }
                String payString;
                try {
                    // Only the Base64 signature is URL-encoded; orderInfo is appended exactly as
                    // it was signed, so its characters must not change between signing and
                    // sending.
                    payString = orderInfo + "&sign=\"" + URLEncoder.encode(sign, "UTF-8") + "\"&sign_type=\"RSA\"";
                } catch (Exception e) {
                    postFail(PayEvent.PAY_ZFB, "订单签名失败");
                    return;
                }
                // Blocks this thread until the Alipay client hands back its raw result string,
                // which PayResult then splits into fields.
                String rawResult = new PayTask(payInfo.context).pay(payString, true);
                LogUtils.d(TAG, "ali pay result: " + rawResult);
                PayResult payResult = new PayResult(rawResult);

                PayEvent event = new PayEvent();
                event.payMethod = PayEvent.PAY_ZFB;
                event.payResult_ZFB = payResult;
                // 9000 maps to success and 6001 to cancel; 8000 and any unknown code set only
                // payMsg, leaving payStatus as the new PayEvent was constructed, so 8000 must not
                // be read as paid.
                String status = payResult.getResultStatus();
                if (PayResult.STATUS_SUCCESS.equals(status)) {
                    event.payStatus = PayEvent.PAY_SUCCESS;
                    event.payMsg = "支付成功";
                } else if (PayResult.STATUS_CANCEL.equals(status)) {
                    event.payStatus = PayEvent.PAY_CANCEL;
                    event.payMsg = "支付已取消";
                } else if (PayResult.STATUS_CONFIRMING.equals(status)) {
                    event.payMsg = "支付结果确认中";
                } else {
                    event.payMsg = "支付失败";
                }
                // Non-successful outcomes are toasted with payMsg here; a success is left to the
                // subscribers to announce.
                if (!event.isPaySuccess()) {
                    ToastUtil.toast(event.payMsg);
                }
                EventBus.getDefault().post(event);
            }
        }.start();
    }

    /**
     * 支付宝移动支付的订单串：key="value" 用 &amp; 连接
     */
    private static String buildAliOrderInfo(PayInfo payInfo) {
        // The signature covers this string byte for byte in the order built here, so reordering,
        // adding or changing a field changes what is verified; subject is sent as both subject and
        // body.
        StringBuilder sb = new StringBuilder();
        appendAli(sb, "partner", DogWhereKeyUtil.getAliDefaultPartner());
        appendAli(sb, "seller_id", DogWhereKeyUtil.getAliDefaultSeller());
        appendAli(sb, "out_trade_no", payInfo.oid);
        appendAli(sb, "subject", payInfo.subject);
        appendAli(sb, "body", payInfo.subject);
        // The fee in yuan with exactly two decimals, e.g. 12.5 becomes 12.50.
        appendAli(sb, "total_fee", formatYuan(payInfo.totalFee));
        appendAli(sb, "notify_url", payInfo.notify_url);
        appendAli(sb, "service", "mobile.securitypay.pay");
        appendAli(sb, "payment_type", "1");
        appendAli(sb, "_input_charset", "utf-8");
        // 30 分钟内未付款则交易关闭
        appendAli(sb, "it_b_pay", "30m");
        return sb.toString();
    }

    /**
     * Every pair after the first is preceded by &, and a null value becomes empty quotes, e.g. a
     * null notify_url gives notify_url="" rather than the word null.
     */
    private static void appendAli(StringBuilder sb, String key, String value) {
        if (sb.length() > 0) {
            sb.append('&');
        }
        sb.append(key).append("=\"").append(value == null ? "" : value).append('"');
    }

    /**
     * 用 PKCS8 格式（Base64）的私钥做 SHA1withRSA 签名，结果为 Base64
     */
    private static String signRsa(String content, String privateKey) throws Exception {
        // An empty key throws before any decoding; payByAli catches it and posts the signing
        // failure.
        if (TextUtils.isEmpty(privateKey)) {
            throw new IllegalStateException("no private key");
        }
        // The Base64 text is decoded and parsed as a PKCS#8 private key; key bytes in any other
        // encoding throw here and end as a signing failure.
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
        Signature signature = Signature.getInstance("SHA1WithRSA");
        signature.initSign(key);
        signature.update(content.getBytes("UTF-8"));
        // NO_WRAP keeps the Base64 on one line, so no line breaks end up inside the URL-encoded
        // sign value.
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }

    /**
     * 元，两位小数，例如 12.5 得 "12.50"
     */
    private static String formatYuan(double yuan) {
        // Going through Double.toString uses the shortest decimal text of the double: 1.005
        // becomes "1.005" and rounds half up to 1.01, whereas new BigDecimal(1.005) would hold
        // 1.00499… and give 1.00.
        return new BigDecimal(Double.toString(yuan)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /*********************************************************************************
     * 微信
     *********************************************************************************/

    public void payByWx(final PayInfo payInfo) {
        new Thread("pay-wx") {
            @Override
            public void run() {
                // Created and registered on this thread; the main-thread runnable below captures
                // the same api object to send the request.
                final IWXAPI api = WXAPIFactory.createWXAPI(payInfo.context, Constants.APP_ID);
                api.registerApp(Constants.APP_ID);
                // Without the WeChat app installed, no order is placed at all.
                if (!api.isWXAppInstalled()) {
                    postFail(PayEvent.PAY_WX, "请先安装微信客户端");
                    return;
                }
                // Network call; a null or empty prepay_id covers both transport errors and
                // rejected orders, which are only told apart in the log.
                String prepayId = wxUnifiedOrder(payInfo);
                if (TextUtils.isEmpty(prepayId)) {
                    postFail(PayEvent.PAY_WX, "微信支付下单失败");
                    return;
                }
                final PayReq req = new PayReq();
                req.appId = Constants.APP_ID;
                req.partnerId = Constants.MCH_ID;
                req.prepayId = prepayId;
                req.packageValue = "Sign=WXPay";
                req.nonceStr = nonceStr();
                // Unix time in seconds, from the current millisecond clock divided by 1000.
                req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
                // The second signature uses lowercase keys without underscores and must cover
                // exactly the values set on req; wxSign sorts the keys, so HashMap order does not
                // matter.
                Map<String, String> signParams = new HashMap<>();
                signParams.put("appid", req.appId);
                signParams.put("partnerid", req.partnerId);
                signParams.put("prepayid", req.prepayId);
                signParams.put("package", req.packageValue);
                signParams.put("noncestr", req.nonceStr);
                signParams.put("timestamp", req.timeStamp);
                req.sign = wxSign(signParams);
                // sendReq is called on the main thread; a false return means WeChat could not be
                // opened, and postFail then reports it from this runnable.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!api.sendReq(req)) {
                            postFail(PayEvent.PAY_WX, "无法打开微信支付");
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * 统一下单，成功时返回 prepay_id，失败返回 null
     */
    private String wxUnifiedOrder(PayInfo payInfo) {
        // Builds and signs the unified order and returns prepay_id. total_fee is converted from
        // yuan to fen, e.g. 12.5 becomes 1250, and 0.015 becomes 1.5 and rounds half up to 2. Null
        // subject, oid or notify_url become empty strings, which wxSign then leaves out of the
        // signature while toXml still sends them as empty elements.
        Map<String, String> params = new HashMap<>();
        params.put("appid", Constants.APP_ID);
        params.put("mch_id", Constants.MCH_ID);
        params.put("nonce_str", nonceStr());
        params.put("body", payInfo.subject == null ? "" : payInfo.subject);
        params.put("out_trade_no", payInfo.oid == null ? "" : payInfo.oid);
        // 单位：分
        params.put("total_fee", new BigDecimal(Double.toString(payInfo.totalFee)).movePointRight(2)
                .setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString());
        params.put("spbill_create_ip", localIpAddress());
        params.put("notify_url", payInfo.notify_url == null ? "" : payInfo.notify_url);
        params.put("trade_type", "APP");
        // Must be the last put: the signature covers the map as it stands, and toXml then sends
        // sign alongside the fields it was computed over.
        params.put("sign", wxSign(params));
        try {
            String response = postXml(WX_UNIFIED_ORDER_URL, toXml(params));
            Map<String, String> result = parseXml(response);
            // Both return_code and result_code must be SUCCESS before prepay_id is returned; a
            // missing field reads as null and fails the check, as does an empty map from an empty
            // reply.
            if ("SUCCESS".equals(result.get("return_code")) && "SUCCESS".equals(result.get("result_code"))) {
                return result.get("prepay_id");
            }
            LogUtils.e(TAG, "wx unified order failed: " + result.get("return_msg") + " " + result.get("err_code_des"));
        } catch (Exception e) {
            LogUtils.e(TAG, "wx unified order failed: " + e);
        }
        return null;
    }

    /**
     * 微信支付签名：非空参数按参数名排序拼成 k=v&amp;...&amp;key=API密钥，MD5 后转大写
     */
    private static String wxSign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // TreeMap orders keys by string comparison, e.g. appid, body, mch_id, nonce_str, giving
        // appid=…&body=…&…&key= followed by the API key.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            // Empty values and the sign field itself are skipped, so an existing sign entry or a
            // blank parameter never changes the result.
            if ("sign".equals(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        sb.append("key=").append(Constants.API_KEY);
        return MD5Util.getMD5Code(sb.toString()).toUpperCase();
    }

    private static String nonceStr() {
        // 32 hex characters: a random UUID with its four dashes removed.
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String toXml(Map<String, String> params) {
        StringBuilder sb = new StringBuilder("<xml>");
        // Keys are written in sorted order and each value is wrapped in CDATA, so characters such
        // as & or < in body need no escaping.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            sb.append('<').append(entry.getKey()).append("><![CDATA[").append(entry.getValue())
                    .append("]]></").append(entry.getKey()).append('>');
        }
        return sb.append("</xml>").toString();
    }

    /**
     * 读出 &lt;xml&gt; 下一层各元素的文本
     */
    private static Map<String, String> parseXml(String xml) throws Exception {
        // An empty or null reply gives an empty map, so the caller's SUCCESS checks fail instead
        // of the parser throwing.
        if (TextUtils.isEmpty(xml)) {
            return Collections.emptyMap();
        }
        Map<String, String> result = new HashMap<>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            // Depth 2 selects the direct children of the root xml element; the root and any deeper
            // tags are not stored.
            if (event == XmlPullParser.START_TAG && parser.getDepth() == 2) {
                String name = parser.getName();
                // nextText returns the element's text, CDATA included, and leaves the parser on
                // its end tag; a repeated element name keeps its last value.
                result.put(name, parser.nextText());
            }
            event = parser.next();
        }
        return result;
    }

    private static String postXml(String url, String xml) throws Exception {
        // Blocking request with 30-second connect and read timeouts; it runs on the pay-wx thread,
        // never on the UI thread.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(30 * 1000);
        conn.setReadTimeout(30 * 1000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
        try {
            OutputStream out = conn.getOutputStream();
            out.write(xml.getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] bytes = new byte[4096];
            int len;
            // Reads the whole reply into memory in 4096-byte chunks; an HTTP error status makes
            // getInputStream throw, which wxUnifiedOrder catches and logs.
            while ((len = in.read(bytes)) != -1) {
                buffer.write(bytes, 0, len);
            }
            in.close();
            return buffer.toString("UTF-8");
        } finally {
            // Runs even when writing or reading throws, so the connection is released on every
            // path.
            conn.disconnect();
        }
    }

    /**
     * 本机的 IPv4 地址，取不到时为 127.0.0.1
     */
    private static String localIpAddress() {
        try {
            // Returns the first non-loopback IPv4 address in interface enumeration order and skips
            // IPv6; if getNetworkInterfaces returns null, Collections.list throws and the fallback
            // applies.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.d(TAG, "no ip address: " + e);
        }
        return "127.0.0.1";
    }

    /*********************************************************************************
     * 结果
     *********************************************************************************/

    /**
     * 没能调起支付时：提示原因，并发出未成功的 PayEvent
     */
    private static void postFail(int payMethod, String msg) {
        // Only payMethod and payMsg are set, so payStatus keeps its constructed value and
        // subscribers see an unsuccessful payment.
        ToastUtil.toast(msg);
        PayEvent event = new PayEvent();
        event.payMethod = payMethod;
        event.payMsg = msg;
        EventBus.getDefault().post(event);
    }
}
