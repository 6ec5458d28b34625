/*
 * Stand-in for Firebase's FirebaseApp (firebase is not served here): the app's start calls
 * initializeApp before it reads the remote config, and this keeps that call.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;

    /**
     * The context is ignored; the real call can return null when default options are missing.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }
}
