/*
 * Wraps exported body HTML in a fixed page and normalises its images: topString opens the page up
 * to the editor div and botString closes it, so content goes between them, while replaceImg
 * rewrites each img tag.
 */
package com.elravo.article.lz;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 导出 Word 用的 html 文档：topString + 正文 + botString，正文在 id 为 editor 的 div 里。
 */
public class HtmlImgUtil {

    private static final Pattern IMG_TAG = Pattern.compile("<img\\b[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern SIZE_ATTR = Pattern.compile("\\s(width|height|style)\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>]+)", Pattern.CASE_INSENSITIVE);

    public static String topString() {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>body{font-size:16px;line-height:1.6;}img{max-width:100%;}</style>"
                + "</head><body><div id=\"editor\">";
    }

    public static String botString() {
        return "</div></body></html>";
    }

    /**
     * 图片去掉原有的宽高（编辑器里是 width="100%"），统一为 Word 页面的正文宽度 600
     */
    public static String replaceImg(String html) {
        Matcher matcher = IMG_TAG.matcher(html);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            // Strips each width, height and style attribute, quoted or bare; substring(4) then
            // skips the matched "<img" in any case, so <IMG src=a width=100%> becomes <img
            // width="600" src=a>.
            String tag = SIZE_ATTR.matcher(matcher.group()).replaceAll("");
            tag = "<img width=\"600\"" + tag.substring(4);
            matcher.appendReplacement(sb, Matcher.quoteReplacement(tag));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
