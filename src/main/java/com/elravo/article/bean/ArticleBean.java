/*
 * The only constructor fills img, title and url. Content has no setter and this constructor does
 * not set it, so getContent on such an instance returns null.
 */
package com.elravo.article.bean;

/**
 * 文章分类（封面图、标题、asset 中的 json 文件名），以及分类 json 里的单篇文章（title、content）。
 */
public class ArticleBean {

    private String img;
    private String title;
    private String url;
    private String content;

    public ArticleBean(String img, String title, String url) {
        this.img = img;
        this.title = title;
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }
}
