/*
 * A TextView that shows pronunciation scores by coloring text with HTML font tags: below 30 takes
 * the low color, 30 to 59 the medium color, and 60 or more the high color. setWord colors a whole
 * reference text by one overall score. setSentence and setParam first swap every tag in the shown
 * text for a "￥" placeholder, queued in spanList. They then walk the scored words in order, find
 * each one in the text not yet used, color it, and emit the skipped stretch before it in the high
 * color. Last, they turn newlines into breaks and put the queued tags back, so getStringOpt must
 * run before getStringWithSpan within one call.
 */
package com.minobex.organ.commonlib.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.fastjson.JSON;

import com.minobex.aicenter.xframe.utils.log.LogUtil;
import com.minobex.organ.commonlib.bean.ParamBean;
import com.minobex.organ.commonlib.bean.SentenceBean;
import com.minobex.organ.commonlib.bean.WordBean;
import com.minobex.organ.commonlib.utils.HtmlUtils;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.utils.SPUtils;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ColorTextView extends AppCompatTextView {
    private static final String TAG = "ColorTextView";
    //低分临界点
    private int low = 30;
    //高分临界点
    private int high = 60;
    //颜色头
    private String lowHead = "<font color='#F96d5f'>";
    /**
     * These heads open a font tag that each colored piece is wrapped in, and foot closes it; the
     * low head is picked for scores under low.
     */
    private String mediumHead = "<font color='#403f41'>";
    private String highHead = "<font color='#09ce65'>";
    //颜色尾
    private String foot = "</font>";

    /**
     * This is shared by setSentence and setParam as the hand-off between getStringOpt and
     * getStringWithSpan. Tags go in in text order and are polled back in that same order.
     * getStringOpt clears it, so it only ever holds the tags of the text being rendered now.
     */
    private Queue<String> spanList = new LinkedBlockingQueue<>();

    public ColorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The two shorter constructors chain to the three-argument one. They pass a null AttributeSet
     * or a zero default style attribute, so the three-argument AppCompatTextView constructor does
     * all the setup.
     */
    public ColorTextView(Context context) {
        this(context, null);
    }

    public ColorTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * 单词高亮显示
     *
     * @param json json数据
     */
    public void setWord(String json) {
        try {
            // A null or empty json clears the view instead of keeping the last result.
            if (!Judge.isEmpty(json)) {
                //处理数据
                WordBean wb = JSON.parseObject(json, WordBean.class);
                //文本获取
                String text = "";
                // A missing reference text leaves an empty string, so the output is an empty font
                // span.
                if (!Judge.isEmpty(wb.getRefText())) {
                    text = wb.getRefText();
                }

                //分数获取
                int score = 0;
                // Without a result the score stays 0, which is under low, so the text gets the low
                // color.
                if (!Judge.isEmpty(wb.getResult())) {
                    //总成绩
                    score = wb.getResult().getOverall();
                }

                // Worked case: an overall of 45 is not under 30 and not 60 or more, so it gets the
                // medium head, giving the text wrapped in the medium font tag.
                String finalText = "";
                //判断分数设置颜色
                if (score < low) {
                    finalText = finalText + lowHead + text + foot;
                } else if (score >= high) {
                    finalText = finalText + highHead + text + foot;
                } else {
                    finalText = finalText + mediumHead + text + foot;
                }

                setText(Html.fromHtml(finalText));
            } else {
                setText("");
            }
        } catch (Exception e) {
            // A parse failure or any other exception is logged and the view is cleared, so callers
            // never see an exception.
            LogUtil.print(TAG + "  setWord  " + e.getMessage());
            setText("");
        }

    }

    /**
     * 将标签依次存入队列，并用占位符替换
     */
    public static String getStringOpt(String content, Queue<String> spanList) {
        // The reluctant ".*?" ends each match at the first '>', so "<b>x</b>" yields two tags, not
        // one span from the first '<' to the last '>'.
        String regex = "<.*?>";
        spanList.clear();
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);
        // The matcher scans the untouched input while content is rewritten. Each found tag
        // replaces the leftmost copy of itself still present, so queue order matches placeholder
        // order. Example: "<i>a</i>" becomes "￥a￥" with the queue [<i>, </i>].
        while (matcher.find()) {
            spanList.add(matcher.group());
            // Pattern.quote makes the tag match literally, so characters such as '.' or '?' inside
            // it are not read as regex syntax.
            content = content.replaceFirst(Pattern.quote(matcher.group()), "￥");
        }
        System.out.println(content);
        System.out.println(spanList);
        return content;
    }

    /**
     * 将占位符依次还原为队列中的标签
     */
    public static String getStringWithSpan(String content, Queue<String> spanList) {
        // Each placeholder found, in order, is replaced by the next tag polled from the queue. The
        // font tags added during coloring contain no "￥", so only the original tags are restored.
        Pattern pattern = Pattern.compile("￥");
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            content = content.replaceFirst(matcher.group(), spanList.poll());
        }
        return content;
    }

    private String replaceText(String text) {
        // Each ASCII apostrophe, double quote, question mark, exclamation mark and hyphen is
        // mapped to a typographic or full-width form, and a hyphen becomes two dashes. This lets a
        // scored word written with ASCII punctuation be found in text that uses those forms. For
        // example "don't" becomes "don’t".
        return text.replaceAll("\\'", "’")
                .replaceAll("\\\"", "“")
                .replaceAll("\\?", "？")
                .replaceAll("\\!", "！")
                .replaceAll("\\-", "——");
    }

    /**
     * 句子高亮显示
     *
     * @param json    json数据
     * @param orText  原文本
     */
    public void setSentence(String json, String orText) {
        try {
            if (!Judge.isEmpty(json)) {
                SentenceBean sb = JSON.parseObject(json, SentenceBean.class);
                StringBuffer originalText = new StringBuffer();
                // The caller's text is preferred, with img tags removed first; otherwise the JSON
                // reference text is used. Either way its tags become placeholders before any word
                // is searched, so words never match inside markup.
                if (!Judge.isEmpty(orText)) {
                    originalText.append(getStringOpt(HtmlUtils.removeImgTag(orText),spanList));
                } else {
                    originalText.append(getStringOpt(sb.getRefText(),spanList));
                }
                String finalStr = "";
                int fromIndex = 0;

                // A missing result, a missing word list or an empty one clears the view instead of
                // showing uncolored text.
                if (!Judge.isEmpty(sb.getResult())) {
                    if (!Judge.isEmpty(sb.getResult().getWords())) {
                        //英文单词
                        List<SentenceBean.ResultBean.WordsBean> list = sb.getResult().getWords();
                        if (!Judge.isEmpty(list)) {
                            for (int i = 0; i < list.size(); i++) {
                                String text = list.get(i).getWord();
                                if (Judge.isEmpty(text)) {
                                    text = "";
                                }
                                //分数获取
                                int score = 0;
                                if (!Judge.isEmpty(list.get(i).getScores())) {
                                    score = list.get(i).getScores().getOverall();
                                }
                                //设置分数为存储的声音分数
                                if (SPUtils.get("voiceState", 0) == 1) {
                                    score = SPUtils.get("voiceNum", 0);
                                }

                                int start = originalText.indexOf(text, fromIndex);
                                if (start != -1) {
                                    int end = start + text.length();
                                    String head = originalText.substring(0, start);
                                    String finalText = "";
                                    String content = originalText.substring(start, end);
                                    if (score < low) {
                                        finalText = finalText + lowHead + content + foot;
                                    } else if (score >= high) {
                                        finalText = finalText + highHead + content + foot;
                                    } else {
                                        finalText = finalText + mediumHead + content + foot;
                                    }
                                    // The matched word and everything before it are dropped from
                                    // the buffer. That is why fromIndex goes back to 0: the next
                                    // search already starts just past this word.
                                    originalText = new StringBuffer(originalText.subSequence(end, originalText.length()));
                                    finalStr = finalStr + highHead + head + foot + finalText;
                                    fromIndex = 0;
                                    // Only after the last word is the remaining tail emitted, so
                                    // text after the final match still shows, in the high color.
                                    if (i == list.size() - 1) {
                                        finalStr = finalStr + highHead + originalText + foot;
                                    }
                                } else {
                                    //替换标点符号后再查找
                                    String replaceText = replaceText(text);
                                    int startN = originalText.indexOf(replaceText, fromIndex);
                                    if (startN != -1) {
                                        int end = startN + replaceText.length();
                                        String head = originalText.substring(0, startN);
                                        String finalText = "";
                                        String content = originalText.substring(startN, end);
                                        if (score < low) {
                                            finalText = finalText + lowHead + content + foot;
                                        } else if (score >= high) {
                                            finalText = finalText + highHead + content + foot;
                                        } else {
                                            finalText = finalText + mediumHead + content + foot;
                                        }
                                        originalText = new StringBuffer(originalText.subSequence(end, originalText.length()));
                                        finalStr = finalStr + highHead + head + foot + finalText;
                                        fromIndex = 0;
                                        if (i == list.size() - 1) {
                                            finalStr = finalStr + highHead + originalText + foot;
                                        }
                                    } else {
                                        // A word not found either way is skipped. Its text stays
                                        // in the buffer and becomes part of the next match's
                                        // high-colored head. Setting fromIndex to 2 makes the next
                                        // search ignore the first two characters left in the
                                        // buffer.
                                        if (i == list.size() - 1) {
                                            finalStr = finalStr + highHead + originalText + foot;
                                        } else {
                                            fromIndex = 2;
                                        }
                                    }
                                }
                            }
                            // Raw newlines collapse to spaces in Html.fromHtml, so they become
                            // explicit breaks before rendering.
                            finalStr = finalStr.replaceAll("\n", "<br/>");
                            // Tags are restored only after coloring, so they end up inside the
                            // font spans built around them.
                            finalStr = getStringWithSpan(finalStr,spanList);
                            setText(Html.fromHtml(finalStr));
                        } else {
                            setText("");
                        }
                    } else {
                        setText("");
                    }
                } else {
                    setText("");
                }
            } else {
                setText("");
            }
        } catch (Exception e) {
            // Any exception in parsing, searching or tag restoring is logged and the view is
            // cleared.
            LogUtil.print(TAG + " setSentence  " + e.getMessage());
            setText("");
        }

    }

    /**
     * 段落高亮显示
     *
     * @param json json数据
     */
    public void setParam(String json, String orText) {
        // This uses the same matching and coloring as setSentence, but over every detail of every
        // sentence in a paragraph result. Each score comes straight from the detail's overall,
        // with no override from stored settings.
        try {
            if (!Judge.isEmpty(json)) {
                ParamBean pb = JSON.parseObject(json, ParamBean.class);
                StringBuffer originalText = new StringBuffer();
                if (!Judge.isEmpty(orText)) {
                    originalText.append(getStringOpt(HtmlUtils.removeImgTag(orText),spanList));
                } else {
                    originalText.append(getStringOpt(pb.getRefText(),spanList));
                }
                String finalStr = "";
                int fromIndex = 0;

                if (!Judge.isEmpty(pb.getResult())) {
                    if (!Judge.isEmpty(pb.getResult().getSentences())) {
                        List<ParamBean.ResultBean.SentencesBean> list = pb.getResult().getSentences();
                        if (!Judge.isEmpty(list)) {
                            // The buffer and fromIndex carry over from one sentence to the next,
                            // so the words of all sentences are matched in one forward pass
                            // through the paragraph.
                            for (ParamBean.ResultBean.SentencesBean sb : list) {
                                if (!Judge.isEmpty(sb.getDetails())) {
                                    List<ParamBean.ResultBean.SentencesBean.DetailsBean> list1 = sb.getDetails();
                                    if (!Judge.isEmpty(list1)) {
                                        for (int i = 0; i < list1.size(); i++) {
                                            //分数获取
                                            int score = list1.get(i).getOverall();
                                            String text = list1.get(i).getWord();
                                            if (Judge.isEmpty(text)) {
                                                text = "";
                                            }
                                            int start = originalText.indexOf(text, fromIndex);
                                            if (start != -1) {
                                                int end = start + text.length();
                                                String head = originalText.substring(0, start);
                                                String finalText = "";
                                                String content = originalText.substring(start, end);
                                                if (score < low) {
                                                    finalText = finalText + lowHead + content + foot;
                                                } else if (score >= high) {
                                                    finalText = finalText + highHead + content + foot;
                                                } else {
                                                    finalText = finalText + mediumHead + content + foot;
                                                }
                                                originalText = new StringBuffer(originalText.subSequence(end, originalText.length()));
                                                finalStr = finalStr + highHead + head + foot + finalText;
                                                fromIndex = 0;
                                                // The tail is added only when this is the last
                                                // detail and the sentence is the same object as the
                                                // list's last element.
                                                if (sb == list.get(list.size() - 1) && i == list1.size() - 1) {
                                                    finalStr = finalStr + highHead + originalText + foot;
                                                }
                                            } else {
                                                //替换标点符号后再查找
                                                String text1 = replaceText(text);
                                                // This retry works like the one in setSentence: it
                                                // runs only when the word as given is not found in
                                                // the rest of the text.
                                                int startN = originalText.indexOf(text1, fromIndex);
                                                if (startN != -1) {
                                                    int end = startN + text1.length();
                                                    String head = originalText.substring(0, startN);
                                                    String finalText = "";
                                                    String content = originalText.substring(startN, end);
                                                    if (score < low) {
                                                        finalText = finalText + lowHead + content + foot;
                                                    } else if (score >= high) {
                                                        finalText = finalText + highHead + content + foot;
                                                    } else {
                                                        finalText = finalText + mediumHead + content + foot;
                                                    }
                                                    originalText = new StringBuffer(originalText.subSequence(end, originalText.length()));
                                                    finalStr = finalStr + highHead + head + foot + finalText;
                                                    fromIndex = 0;
                                                    if (sb == list.get(list.size() - 1) && i == list1.size() - 1) {
                                                        finalStr = finalStr + highHead + originalText + foot;
                                                    }
                                                } else {
                                                    // The tail is appended only after the last detail
                                                    // of the last sentence.
                                                    if (sb == list.get(list.size() - 1) && i == list1.size() - 1) {
                                                        finalStr = finalStr + highHead + originalText + foot;
                                                    } else {
                                                        // A skipped detail makes the next search start two
                                                        // characters into the remaining buffer, just as in
                                                        // setSentence. Those characters still go out in the
                                                        // next head.
                                                        fromIndex = 2;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // The paragraph output is finished in the same order as in
                            // setSentence: newlines become breaks first, and then the queued tags
                            // are restored.
                            finalStr = finalStr.replaceAll("\n", "<br/>");
                            finalStr = getStringWithSpan(finalStr,spanList);
                            setText(Html.fromHtml(finalStr));
                        } else {
                            setText("");
                        }
                    } else {
                        setText("");
                    }
                } else {
                    setText("");
                }
            } else {
                setText("");
            }
        } catch (Exception e) {
            // A failure anywhere, including a null reference text reaching getStringOpt, is logged
            // and the view is cleared.
            LogUtil.print(TAG + " setParam  " + e.getMessage());
            setText("");
        }

    }


}
