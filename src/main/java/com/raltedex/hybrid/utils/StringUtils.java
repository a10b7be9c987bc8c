/*
 * Splits detail-page HTML into an ordered list in which each entry is either a text block or an
 * image URL, both as plain strings. cutHtml walks the img tags and passes the text between them to
 * addText. addText adds each pre body with its entities unescaped, or, when a part has no pre,
 * strips the tags and adds the rest as one block. isValidHtml runs the same split and checks
 * whether any non-blank entry remains.
 */
package com.raltedex.hybrid.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 图文详情html的拆分：文字框为&lt;pre&gt;内容，图片为&lt;img src=...&gt;
 */
public class StringUtils {
    /**
     * Group 1 captures a src value in single or double quotes. An img with an unquoted src does
     * not match, so it is treated as text and its tag is stripped.
     */
    private static final Pattern IMG = Pattern.compile("<img[^>]*?src\\s*=\\s*[\"']([^\"']*)[\"'][^>]*>", Pattern.CASE_INSENSITIVE);
    /**
     * DOTALL lets a pre body span several lines, and the lazy .*? stops at the first closing tag,
     * so two pre blocks give two entries.
     */
    private static final Pattern PRE = Pattern.compile("<pre[^>]*>(.*?)</pre>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    /**
     * 按顺序拆成文字和图片地址的列表，html为空时返回空列表
     */
    public static List<String> cutHtml(String html) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(html)) {
            return list;
        }
        Matcher m = IMG.matcher(html);
        int last = 0;
        while (m.find()) {
            // The text before each image is added first, keeping document order. For example,
            // "a<img src='x.png'>b" gives ["a", "x.png", "b"].
            addText(list, html.substring(last, m.start()));
            list.add(m.group(1));
            last = m.end();
        }
        // Handles the text after the last image, or the whole html when it has no images.
        addText(list, html.substring(last));
        return list;
    }

    /**
     * 每个&lt;pre&gt;是一个文字框；没有&lt;pre&gt;时去掉标签后整段作为一个文字框
     */
    private static void addText(List<String> list, String part) {
        Matcher m = PRE.matcher(part);
        boolean found = false;
        while (m.find()) {
            found = true;
            // &amp; is replaced last, so "&amp;lt;" becomes "&lt;" rather than "<". If a part
            // contains any pre, the text outside its pre tags is dropped, and an empty pre still
            // adds an empty entry.
            list.add(m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&"));
        }
        if (!found) {
            // br tags and closing p tags become newlines before all tags are removed, so
            // paragraphs stay on separate lines; entities are not unescaped on this path.
            String text = part.replaceAll("(?i)<br\\s*/?>|</p>", "\n").replaceAll("<[^>]*>", "").trim();
            // Parts that are blank after stripping add nothing.
            if (text.length() > 0) {
                list.add(text);
            }
        }
    }

    /**
     * 含有文字或图片时为有效的图文详情
     */
    public static boolean isValidHtml(String html) {
        for (String s : cutHtml(html)) {
            // Entries from empty pre blocks are blank and do not count, so "<pre></pre>" alone
            // gives false.
            if (s.trim().length() > 0) {
                return true;
            }
        }
        return false;
    }
}
