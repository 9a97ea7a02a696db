/*
 * Singleton registry of live views (any objects) kept in push order, used to send UI actions to
 * them by method name through reflection. Broadcast methods call a named method with no arguments
 * or with String arguments on every registered view. Top-view methods act only on the last pushed
 * view, and only when it is a WebViewActivity or AlertWindow (goBackTopView also accepts
 * BenefitActivity2). Views stay registered from pushView until removeView or clearViews.
 */
package app.pay.event;

import com.evveza.adreader.activity.BenefitActivity2;
import com.evveza.adreader.activity.WebViewActivity;
import com.evveza.adreader.view.dlg.AlertWindow;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ViewStackManager {
    private static ViewStackManager instance;

    /**
     * Broadcasts iterate over a snapshot, so a view that adds or removes itself during a callback
     * causes no error, and a view removed mid-broadcast still receives that pass's call.
     */
    private List<Object> viewStack = new CopyOnWriteArrayList<>();

    private ViewStackManager(){
    }

    /**
     * Matches by identity rather than equals, so two distinct but equal objects are tracked
     * separately.
     */
    private int indexOfView(Object view) {
        for (int i = 0; i < viewStack.size(); i++) {
            if (viewStack.get(i) == view) {
                return i;
            }
        }
        return -1;
    }

    public static ViewStackManager getInstance() {
        if (instance == null) {
            synchronized (ViewStackManager.class) {
                if (instance == null) {
                    instance = new ViewStackManager();
                }
            }
        }
        return instance;
    }

    /**
     * Pushing an already registered view is ignored and does not move it to the top.
     */
    public void pushView(Object view) {
        int index = indexOfView(view);
        if (index >= 0) {
            return;
        }
        viewStack.add(view);
    }

    public void closeLandingViews() {
        for (Object view : viewStack) {
            callMethod(view, "closeLanding");
        }
    }

    public void buyInViews() {
        for (Object view : viewStack) {
            callMethod(view, "buy");
        }
    }

    /**
     * Only the top view is checked; if it is another type, nothing is closed and no lower view is
     * tried.
     */
    public void closeTopView() {
        if (viewStack.size() <= 0) {
            return;
        }
        Object view = viewStack.get(viewStack.size() - 1);
        if (view instanceof WebViewActivity || view instanceof AlertWindow) {
            callMethod(view, "closeView");
        }
    }

    public void disableWebviewRefresh() {
        for (Object view : viewStack) {
            callMethod(view, "disableWebviewRefresh");
        }
    }

    public void enterView(String source) {
        for (Object view : viewStack) {
            callMethodWithString(view, "enteringView", source);
        }
    }

    public void goBackTopView() {
        if (viewStack.size() <= 0) {
            return;
        }
        Object view = viewStack.get(viewStack.size() - 1);
        if (view instanceof WebViewActivity || view instanceof AlertWindow || view instanceof BenefitActivity2) {
            callMethod(view, "goBack");
        }
    }

    public void refreshByAction(String action) {
        for (Object view : viewStack) {
            callMethodWithString(view, "refreshByAction", action);
        }
    }

    public void clearViews() {
        try {
            viewStack.clear();
            // Dropping the instance makes the next getInstance build a new, empty manager, while
            // callers still holding the old reference see an empty list.
            instance = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void reloadDataByJs() {
        for (Object view : viewStack) {
            callMethod(view, "reloadDataByJs");
        }
    }

    public void showCancelUserOnTop(String code, String title, String msg) {
        if (viewStack.size() <= 0) {
            return;
        }
        Object view = viewStack.get(viewStack.size() - 1);
        if (view instanceof WebViewActivity || view instanceof AlertWindow) {
            callMethodWithStrings(view, "showCancelUser", code, title, msg);
        }
    }

    public void startLandingViews() {
        for (Object view : viewStack) {
            callMethod(view, "startLanding");
        }
    }

    public void withdrawSuccessViews() {
        for (Object view : viewStack) {
            callMethod(view, "withdrawSuccess");
        }
    }

    public void removeView(Object view) {
        int index = indexOfView(view);
        if (index < 0) {
            return;
        }
        viewStack.remove(index);
    }

    // Views are called by method name via reflection; views lacking the method are skipped with a logged error.
    private void callMethod(Object objView, String method, Object... params) {
        try {
            // getMethod finds only public methods, inherited ones included, and here looks up a
            // method with no parameters. An exception thrown inside the target arrives wrapped in
            // InvocationTargetException and is caught too, so one failing view does not stop a
            // broadcast.
            Method call = objView.getClass().getMethod(method);
            call.invoke(objView, params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void callMethodWithStrings(Object objView, String method, Object... params) {
        try {
            // Looks up a method taking three Strings; showCancelUserOnTop passes code, title and
            // msg in that order.
            Method call = objView.getClass().getMethod(method, String.class, String.class, String.class);
            call.invoke(objView, params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void callMethodWithString(Object objView, String method, Object... params) {
        try {
            // Looks up a method taking one String, used for enteringView and refreshByAction.
            Method call = objView.getClass().getMethod(method, String.class);
            call.invoke(objView, params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
