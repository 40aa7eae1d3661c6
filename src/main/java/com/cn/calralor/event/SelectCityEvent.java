package com.cn.calralor.event;

import com.cn.calralor.entity.City;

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
    /**
     * The chosen city as a whole, for posters that have one; null when only cityName and id are
     * set.
     */
    public City city;
}
