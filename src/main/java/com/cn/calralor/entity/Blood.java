/*
 * Breed entry with id, breed name and the head letter used for grouping.
 */
package com.cn.calralor.entity;

public class Blood {
    public int id;
    public String dogKind;
    public String headLetter;
}
