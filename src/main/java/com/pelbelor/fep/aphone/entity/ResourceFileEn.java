/*
 * Not keyed by book columns: group_name ties a row to its book, and ResourceFileDbHelper deletes
 * by it.
 */
package com.pelbelor.fep.aphone.entity;

/**
 * A resource file of a book; type 1 is a page image.
 */
public class ResourceFileEn {
    public int id;
    public int type;
    public int width;
    public int height;
    public String group_name;
}
