/*
 * Mutable option holding a display name and an integer size, each written through a setter.
 */
package com.elravo.article.bean;

/**
 * 字号选项。
 */
public class FontSizeBean {

    private String name;
    private int fontSize;

    public void setName(String name) {
        this.name = name;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }
}
