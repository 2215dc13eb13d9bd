/*
 * Keeps a static handle to the running Application, builds the app-wide account service and sets
 * up the image loader with default settings when the process starts.
 */
package com.dalvolor;

import android.app.Application;

import com.dalvolor.account.AccountService;
import com.dalvolor.account.impl.DefaultAccountService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MilkApplication extends Application {
    private static MilkApplication instance;
    private AccountService accountService;

    public static MilkApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is set only here, so getInstance returns null until onCreate has run.
        instance = this;
        accountService = new DefaultAccountService(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public AccountService accountService() {
        return accountService;
    }
}
