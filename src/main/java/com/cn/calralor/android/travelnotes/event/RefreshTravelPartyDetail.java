/*
 * Marker class in the event package that carries no fields or data.
 */
package com.cn.calralor.android.travelnotes.event;

public class RefreshTravelPartyDetail {
}
