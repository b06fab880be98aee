package ads.core;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.webkit.WebView;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.List;

/**
 * Bridge helpers for looking up views.
 */
public final class ViewUtils extends ArgumentChecks {

    static {
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
    }

    /**
     * Returns true if the view is visible.
     *
     * @param arguments a list of arguments, with these types:
     *                  view
     */
    public static boolean isViewVisible(final ArrayList arguments) {
        final View view = (View) castAt(arguments, 0, View.class);
        final Rect rect = ActivityUtils.sharedRect;
        view.getHitRect(rect);

        return view.getGlobalVisibleRect(rect);
    }

    public static View findFirstView(final ArrayList arguments) {
        final View activityContentView = (View) castAt(arguments, 0, View.class);
        final Class type = (Class) castAt(arguments, 1, Class.class);
        final boolean isVisible = (boolean) castAt(arguments, 2, Boolean.class);

        final ArrayList views = new ArrayList();
        ActivityUtils.collectViews(activityContentView, type, null, true, isVisible, null, null, views);

        if (views.isEmpty()) {
            return null;
        } else {
            return (View) views.get(0);
        }
    }

    public static View findContentView(final ArrayList arguments) {
        final Activity activity = (Activity) castAt(arguments, 0, Activity.class);

        return activity.findViewById(android.R.id.content);
    }

    public static WebView findWebView(final ArrayList arguments) {
        final Activity activity = (Activity) castAt(arguments, 0, Activity.class);
        int afterIndex = -1;
        String afterClass = null;
        List pathList = new ArrayList();

        if (arguments.size() > 1) {
            afterIndex = (int) castAt(arguments, 1, Integer.class);

            if (arguments.size() > 2) {
                afterClass = (String) castAt(arguments, 2, String.class);

                if (arguments.size() > 3) {
                    pathList = (List) castAt(arguments, 3, List.class);
                }
            }
        }

        final ArrayList views = new ArrayList();
        ActivityUtils.collectActivityViews(activity, WebView.class, afterIndex, afterClass, true, false, null, pathList, views);

        if (views.size() > 0) {
            return (WebView) views.get(0);
        }

        return null;
    }
}
