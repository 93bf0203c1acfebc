package shorts.videodownloader.shortdownloader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The tab's WebView, which keeps a listener for its scroll state.
 */
public class ObservableWebView extends WebView {
    public ScrollListener scrollListener;

    public interface ScrollListener {
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollStateChange(ScrollListener listener) {
        scrollListener = listener;
    }
}
