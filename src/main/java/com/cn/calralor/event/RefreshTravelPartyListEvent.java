/*
 * Carries only the name of the city whose travel party list should refresh.
 */
package com.cn.calralor.event;

public class RefreshTravelPartyListEvent {
    public String  cityName;

    public RefreshTravelPartyListEvent(String cityName) {
        this.cityName = cityName;
    }
}
