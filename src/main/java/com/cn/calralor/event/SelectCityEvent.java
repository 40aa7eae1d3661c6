package com.cn.calralor.event;

/**
 * 选择城市
 *
 */
public class SelectCityEvent {
    /**
     * Has no constructor; callers set cityName and id after creating it.
     */
    public String cityName;
    public int id;
}
