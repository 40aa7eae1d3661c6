// Stand-in for the Weibo SDK 3.x Utility: generateGUID makes a random 32-digit hex id.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {

    public static String generateGUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
