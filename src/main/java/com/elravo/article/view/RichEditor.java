/*
 * Hosts an HTML editing page in a WebView and drives it by running JavaScript. Every command goes
 * through exec, which queues scripts until onPageFinished marks the page ready and then runs them
 * in order. The page reports back by navigating to URLs that shouldOverrideUrlLoading intercepts.
 * One URL carries the current HTML, which is cached in mContents for getHtml; the other carries a
 * comma list of active styles, which is mapped to Type. Listeners receive only the events that
 * arrive after they are set.
 */
package com.elravo.article.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * WebView-based rich text editor. The page assets/editor/rich_editor.html holds a contenteditable
 * div (#editor) driven through RE.* calls; the page reports back through the URL schemes
 * re-callback:// (the html) and re-state:// (the active decorations).
 */
public class RichEditor extends WebView {
    private static final String SETUP_HTML = "file:///android_asset/editor/rich_editor.html";
    private static final String CALLBACK_SCHEME = "re-callback://";
    private static final String STATE_SCHEME = "re-state://";

    /**
     * The names match the page's state words after upper-casing, so a state of "bold,italic" gives
     * BOLD and ITALIC.
     */
    public enum Type {
        BOLD, ITALIC, UNDERLINE, ORDEREDLIST, UNORDEREDLIST, JUSTIFYLEFT, JUSTIFYCENTER, JUSTIFYRIGHT
    }

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }

    public interface OnDecorationStateListener {
        void onStateChangeListener(String text, List<Type> types);
    }

    /**
     * Commands issued before the page has loaded, such as setHtml right after construction, wait
     * in pending instead of being lost.
     */
    private boolean isReady = false;
    private final List<String> pending = new ArrayList<>();
    /**
     * Cached content, updated both by setHtml and by callbacks from the page; getHtml returns it
     * without asking the page.
     */
    private String mContents = "";
    private OnTextChangeListener mTextChangeListener;
    private OnDecorationStateListener mDecorationStateListener;

    public RichEditor(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Queued scripts run in the order they were issued, and the queue is then cleared
                // so none runs twice; later commands go straight to evaluateJavascript.
                isReady = true;
                for (String js : pending) {
                    evaluateJavascript(js, null);
                }
                pending.clear();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String decode;
                try {
                    decode = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    return false;
                }
                if (decode.startsWith(CALLBACK_SCHEME)) {
                    mContents = decode.substring(CALLBACK_SCHEME.length());
                    if (mTextChangeListener != null) {
                        mTextChangeListener.onTextChange(mContents);
                    }
                    // Returning true stops the WebView from trying to load the callback URL.
                    return true;
                }
                if (decode.startsWith(STATE_SCHEME)) {
                    String state = decode.substring(STATE_SCHEME.length()).toUpperCase();
                    List<Type> types = new ArrayList<>();
                    for (Type type : Type.values()) {
                        // Wrapping both sides in commas makes each match whole-word, so the state
                        // "UNORDEREDLIST" does not also match ORDEREDLIST.
                        if (("," + state + ",").contains("," + type.name() + ",")) {
                            types.add(type);
                        }
                    }
                    if (mDecorationStateListener != null) {
                        // The listener receives the upper-cased state string together with the
                        // matched types.
                        mDecorationStateListener.onStateChangeListener(state, types);
                    }
                    return true;
                }
                // Any other URL gets the default handling.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        loadUrl(SETUP_HTML);
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        mTextChangeListener = listener;
    }

    public void setOnDecorationChangeListener(OnDecorationStateListener listener) {
        mDecorationStateListener = listener;
    }

    public void setHtml(String contents) {
        if (contents == null) {
            contents = "";
        }
        // The cache is updated immediately, so getHtml returns the new content even while the
        // command is still queued.
        mContents = contents;
        try {
            // The content is URL-encoded before it goes inside the quoted script argument, so
            // quotes and line breaks in the HTML do not end the JavaScript string.
            exec("RE.setHtml('" + URLEncoder.encode(contents, "UTF-8") + "');");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported
        }
    }

    public String getHtml() {
        return mContents;
    }

    public void setEditorFontColor(int color) {
        // The colour is sent as #RRGGBB through toHex, which drops the alpha.
        exec("RE.setBaseTextColor('" + toHex(color) + "');");
    }

    public void setEditorFontSize(int px) {
        // The value is sent as a CSS pixel size, so 16 becomes '16px'.
        exec("RE.setBaseFontSize('" + px + "px');");
    }

    public void setEditorBackgroundColor(int color) {
        // This sets the WebView's own background, not a style inside the page.
        setBackgroundColor(color);
    }

    public void setPlaceholder(String placeholder) {
        exec("RE.setPlaceholder('" + placeholder + "');");
    }

    public void undo() {
        exec("RE.exec('undo');");
    }

    public void redo() {
        exec("RE.exec('redo');");
    }

    public void setBold() {
        exec("RE.exec('bold');");
    }

    public void setItalic() {
        exec("RE.exec('italic');");
    }

    public void setUnderline() {
        exec("RE.exec('underline');");
    }

    public void setTextColor(int color) {
        exec("RE.exec('foreColor','" + toHex(color) + "');");
    }

    /**
     * HTML font sizes run from 1 to 7.
     */
    public void setFontSize(int fontSize) {
        exec("RE.exec('fontSize','" + fontSize + "');");
    }

    public void setAlignLeft() {
        exec("RE.exec('justifyLeft');");
    }

    public void setAlignCenter() {
        exec("RE.exec('justifyCenter');");
    }

    public void setAlignRight() {
        exec("RE.exec('justifyRight');");
    }

    public void setBullets() {
        exec("RE.exec('insertUnorderedList');");
    }

    public void setNumbers() {
        exec("RE.exec('insertOrderedList');");
    }

    /**
     * Builds the tag only, with the image at full width; url and alt are inserted exactly as
     * given.
     */
    public String getInsertImage(String url, String alt) {
        return "<img src=\"" + url + "\" alt=\"" + alt + "\" width=\"100%\">";
    }

    /**
     * Appends the image at the end of the content, where the caller scrolls to afterwards.
     */
    public void insertImage(String url, String alt) {
        // Reloading the cached HTML with the tag appended places the image at the end whatever the
        // cursor position. The listener is called by hand here because setHtml does not notify it.
        setHtml(mContents + getInsertImage(url, alt));
        if (mTextChangeListener != null) {
            mTextChangeListener.onTextChange(mContents);
        }
    }

    public void focusEditor() {
        // Android focus is requested first so that the page can then take keyboard focus.
        requestFocus();
        exec("RE.focus();");
    }

    public void scrollToBottom() {
        // getContentHeight is in CSS pixels, so it is multiplied by the scale; a height of 1000 at
        // scale 2.0 scrolls to 2000.
        scrollTo(0, (int) (getContentHeight() * getScale()));
    }

    private String toHex(int color) {
        // Masks off the alpha and pads to six hex digits, so 0xFF336699 becomes #336699 and
        // 0xFF0000FF becomes #0000FF.
        return String.format("#%06X", 0xFFFFFF & color);
    }

    /**
     * Every command goes through here, so nothing is sent to the page before it has loaded.
     */
    private void exec(String js) {
        if (isReady) {
            evaluateJavascript(js, null);
        } else {
            pending.add(js);
        }
    }
}
