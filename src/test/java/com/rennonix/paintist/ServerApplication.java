package com.rennonix.paintist;

import com.rennonix.paintist.application.MainApplication;

import app.color.book.main.business.tag.GalleryDataManager;
import app.coloring.main.common.db.AppDatabaseHelper;
import app.core.MainPrefs;
import app.picture.server.DailyPictureApi;
import app.picture.server.PictureServer;
import server.ContentServer;

/**
 * The app's MainApplication pointed at one stand-in content server for the whole run, set before
 * the app starts. Each test starts as a fresh process: the app's singletons that keep the first
 * application (and with it its server address and data folder) are let go at start and at end.
 */
public class ServerApplication extends MainApplication {
    public static final ContentServer SERVER;

    static {
        try {
            SERVER = ContentServer.start(0);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public void onCreate() {
        MainPrefs.setContentServerUrl(this, SERVER.url());
        forgetSingletons();
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        forgetSingletons();
        super.onTerminate();
    }

    private static void forgetSingletons() {
        PictureServer.instance = null;
        DailyPictureApi.instance = null;
        GalleryDataManager.instance = null;
        AppDatabaseHelper.instance = null;
    }
}
