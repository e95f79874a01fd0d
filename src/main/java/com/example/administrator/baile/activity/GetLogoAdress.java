package com.example.administrator.baile.activity;

import android.content.Context;

public class GetLogoAdress {

    /**
     * Reads the logo flag kept in the app's preferences.
     */
    public static int getFlagValue(Context context) {
        return context.getSharedPreferences("logo", Context.MODE_PRIVATE).getInt("flag", 0);
    }
}
