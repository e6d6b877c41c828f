/*
 * Mutable option whose name has only a setter, while fontColor can be both set and read.
 */
package com.elravo.article.bean;

/**
 * 字体颜色选项，fontColor 为颜色资源 id。
 */
public class FontColorBean {

    private String name;
    private int fontColor;

    public void setName(String name) {
        this.name = name;
    }

    public int getFontColor() {
        return fontColor;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }
}
