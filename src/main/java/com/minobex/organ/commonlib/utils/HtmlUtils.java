package com.minobex.organ.commonlib.utils;

import android.text.Html;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTML snippets from the server: shown as styled text, images taken out, phone numbers masked.
 */
public class HtmlUtils {
    private static final Pattern IMG = Pattern.compile("<img[^>]*?src\\s*=\\s*['\"]([^'\"]*)['\"][^>]*>",
            Pattern.CASE_INSENSITIVE);

    public static CharSequence parseHtml(String html) {
        return html == null ? "" : Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * The middle four digits of a mobile number as "****".
     */
    public static String getHidePhoneNum(String phone) {
        if (phone == null || phone.length() < 11) return phone;
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * The src of the first img tag, or "".
     */
    public static String getImgUrl(String html) {
        if (html == null) return "";
        Matcher matcher = IMG.matcher(html);
        return matcher.find() ? matcher.group(1) : "";
    }

    public static String removeImgTag(String html) {
        return html == null ? null : html.replaceAll("(?i)<img[^>]*>", "");
    }
}
