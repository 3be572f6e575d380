/*
 * Runs once at application start to set up a notification builder through o1 and pass it values
 * from the manifest metadata. The builder from o1.d(this) gets its flags set and is stored in
 * o1.C; its field a is then read as the context and cleared before the metadata lookup.
 */
package com.norrovan.moneyearn;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import d.l.o1;

public class YourAppClass extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // OneSignal Initialization
        o1.g_2 builder = o1.d(this);
        o1.o displayOption = o1.o.Notification;
        builder.i = false;
        builder.j = displayOption;
        builder.g = true;
        o1.g_2 currentBuilder = o1.C;
        // When the builder already in o1.C has i set, its j replaces the value just assigned.
        if (currentBuilder.i) {
            builder.j = currentBuilder.j;
        }
        o1.C = builder;
        o1.g_2 initBuilder = o1.C;
        Context context = initBuilder.a;
        initBuilder.a = null;
        try {
            // Project number and app id come from the manifest meta-data
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData;
            String projectNumber = metaData.getString("onesignal_google_project_number");
            // Values longer than four characters lose their first four, so a ten-character value
            // keeps its last six; shorter or null values pass unchanged.
            String googleProjectNumber = projectNumber != null && projectNumber.length() > 4 ? projectNumber.substring(4) : projectNumber;
            String appId = metaData.getString("onesignal_app_id");
            o1.m_2 builderHandler = o1.C.b;
            o1.n builderListener = o1.C.c;
            o1.a(context, googleProjectNumber, appId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
