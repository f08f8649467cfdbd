package com.pelbelor.fep.aphone.entity;

/**
 * A click area of a page.
 */
public class BookPageDataEntity {
    public int id;
}
