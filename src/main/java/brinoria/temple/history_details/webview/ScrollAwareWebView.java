/*
 * WebView that passes each onScrollChanged call on to one optional listener, together with itself
 * and the new and old horizontal and vertical scroll offsets. setOnScrollChangedCallback replaces
 * the listener, and null stops forwarding.
 */
package brinoria.temple.history_details.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ScrollAwareWebView extends WebView {
    public interface OnScrollChangedListener {
        void onScrollChanged(WebView view, int l, int t,  int oldl, int oldt);
     }
    public OnScrollChangedListener getOnScrollChangedCallback() {
        return scrollCallback;
    }
    private OnScrollChangedListener scrollCallback;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass handles the change first, then the listener is told.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollCallback != null) {
            scrollCallback.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
    public void setOnScrollChangedCallback(final OnScrollChangedListener listener) {
        scrollCallback = listener;
    }

    protected ScrollAwareWebView() {
        super(null);
    }

    /**
     * The constructor layout inflation calls (common_web).
     */
    public ScrollAwareWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
