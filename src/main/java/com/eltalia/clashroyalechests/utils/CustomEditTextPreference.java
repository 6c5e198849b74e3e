/*
 * Makes the protected dialog opener of EditTextPreference public, so code can open the edit dialog
 * directly.
 */
package com.eltalia.clashroyalechests.utils;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

public class CustomEditTextPreference extends EditTextPreference {

    public CustomEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        showDialog(null);
    }
}
