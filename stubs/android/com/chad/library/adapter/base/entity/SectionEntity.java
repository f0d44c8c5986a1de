/*
 * A row has isHeader false and header null.
 */
package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BRVAH's SectionEntity (not served here): a section head (isHeader, header) or a
 * row holding its item in t.
 */
public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionEntity(T t) {
        this.t = t;
    }
}
