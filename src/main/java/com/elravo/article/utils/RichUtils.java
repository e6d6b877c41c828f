/*
 * Parses HTML with Jsoup to collect resource addresses: either every img source, or every src or
 * href value that is not already an http or https URL.
 */
package com.elravo.article.utils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * 富文本 html 的解析
 */
public class RichUtils {

    /**
     * html 中所有图片的地址
     */
    public static ArrayList<String> returnImageUrlsFromHtml(String html) {
        ArrayList<String> urls = new ArrayList<>();
        // Only img elements that carry a src attribute match; results keep document order, and
        // duplicates are kept.
        for (Element img : Jsoup.parse(html).select("img[src]")) {
            urls.add(img.attr("src"));
        }
        return urls;
    }

    /**
     * html 中 src / href 指向的本地文件（还需上传的），已经是网络地址的不再返回
     */
    public static List<String> getHtmlSrcOrHrefList(String html) {
        List<String> list = new ArrayList<>();
        for (Element element : Jsoup.parse(html).select("[src], [href]")) {
            // When an element has both attributes, src is used and href is ignored.
            String path = element.hasAttr("src") ? element.attr("src") : element.attr("href");
            // Empty values and absolute web URLs are skipped, while a relative path such as
            // images/a.png is kept.
            if (path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
                continue;
            }
            list.add(path);
        }
        return list;
    }
}
