package com.callevex.fast.sdk.manager;

import com.callevex.fast.sdk.http.HttpCallback;
import com.callevex.fast.sdk.http.HttpRequest;
import com.callevex.fast.sdk.utils.FastLogger;
import com.callevex.fast.sdk.utils.dao.LangTextDao;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's language: the app's locale becomes the default one (the language of the SDK's texts
 * and requests), and the server's texts for it are stored (LangTextDao) and handed to the language
 * listeners, such as the login screen.
 */
public class LanguageManager {
    public static final String LANG_TEXT_PATH = "lang/text/v1";

    public static void applyLocale(final Locale locale) {
        Locale.setDefault(locale);
        HttpRequest request = new HttpRequest();
        request.path = LANG_TEXT_PATH;
        request.addParam("lang", locale.getLanguage()).send(new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                try {
                    JSONObject data = new JSONObject(body).getJSONObject("data");
                    LangTextDao.saveLangTexts(data);
                    LangListenerRegistry.notifyListeners(data);
                } catch (JSONException e) {
                    FastLogger.logError("lang text " + locale, e);
                }
            }

            @Override
            public void onFailure(int code, String message, Exception exception) {
                FastLogger.logErrorMessage("lang text " + locale + ": " + code + "," + message);
            }
        });
    }
}
