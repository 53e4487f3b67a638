/*
 * Owns the process-wide Volley request queue, which every screen reaches through the static
 * instance set in onCreate. The queue is built lazily on first use. Its HTTP stack rewrites URLs
 * only when a server override is present as a system property. That property is read once, when
 * the queue is built, so changing it afterwards does not affect an existing queue.
 */
package app.exchange.com.echange;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley queue of the app. When the system property "seatswap.server" is set (for
 * example http://127.0.0.1:8080), the queue sends both API hosts there instead.
 */
public class AccountKitDemoApplication extends Application {
    private static AccountKitDemoApplication mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any activity runs; until then getInstance returns null.
        mInstance = this;
    }

    public static synchronized AccountKitDemoApplication getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            final String server = System.getProperty("seatswap.server");
            HurlStack.UrlRewriter rewriter = server == null ? null : new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    return originalUrl.replaceFirst("^https://(seatswap|service)\\.example", server);
                }
            };
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(rewriter));
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }
}
