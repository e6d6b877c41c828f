/*
 * Immutable entry: the constructor sets icon, type and name once and only getters follow, so an
 * instance never changes after it is built.
 */
package com.elravo.article.bean;

/**
 * 首页写作类型：图标资源 id、类型、名称。
 */
public class HomeBean {

    private int icon;
    private int type;
    private String name;

    public HomeBean(int icon, int type, String name) {
        this.icon = icon;
        this.type = type;
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
