/*
 * Asks the server for the user's popup config at app start, tagged with the query value
 * from=app_start. The request is sent only when a user is logged in. The answer goes to a
 * PopupConfigHandler built with this initializer.
 */
package app.config;

import android.content.Context;

import app.font.ApiUrls;
import app.ui.common.UserSession;

import com.obvovik.lanling.data.PopupConfigHandler;
import com.obvovik.net.request.RequestWithJsonDataReturn;

import in.srain.cube.request.RequestData;

import startup.AsyncInitializer;

public class PopupConfigInitializer implements AsyncInitializer {
    public static PopupConfigInitializer instance;
    public boolean requested = false;

    /**
     * Lazily creates the one shared instance under the class lock.
     */
    public static synchronized PopupConfigInitializer getInstance() {
        PopupConfigInitializer popupConfigInitializer;
        synchronized (PopupConfigInitializer.class) {
            if (instance == null) {
                instance = new PopupConfigInitializer();
            }
            popupConfigInitializer = instance;
        }
        return popupConfigInitializer;
    }

    @Override
    public void initiateAsync(Context context) {
        // There is no once-only guard here, unlike ConfigManager, so each call for a logged-in
        // user enqueues a new request.
        if (UserSession.instance.isLoggedIn()) {
            RequestWithJsonDataReturn requestWithJsonDataReturn = new RequestWithJsonDataReturn();
            RequestData requestData = requestWithJsonDataReturn.getRequestData();
            requestData.setRequestUrl(ApiUrls.userPopupConfigUrl);
            requestData.addQueryData("from", "app_start");
            requestWithJsonDataReturn.setRequestHandler(new PopupConfigHandler(this));
            requestWithJsonDataReturn.enqueue();
        }
    }
}
