/*
 * Callback that receives a list of strings as a result.
 */
package com.cn.calralor.commonlib.callback;

import java.util.List;

public interface IResultListListener {

    void onResultList(List<String> list);
}
