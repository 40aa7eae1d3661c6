/*
 * Stand-in for the Baidu trace SDK's LocationMode: how the trace service gathers positions.
 */
package com.baidu.trace;

public enum LocationMode {
    High_Accuracy,
    Battery_Saving,
    Device_Sensors
}
