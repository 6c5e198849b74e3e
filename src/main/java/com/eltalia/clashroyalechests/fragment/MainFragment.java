/*
 * Adds no view of its own; each attach overwrites the static field with the new host, so it always
 * names the latest attached activity.
 */
package com.eltalia.clashroyalechests.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

public class MainFragment extends Fragment {

    /**
     * The activity this fragment is attached to, where M shows its messages.
     */
    public static Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }
}
