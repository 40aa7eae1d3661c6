/*
 * Three values: stopped, moving up, or moving down.
 */
package com.cn.calralor.view.observablescrollview;

/**
 * Scroll direction.
 */
public enum ScrollState {
    STOP, UP, DOWN
}
