/*
 * Shows the app's about page by inflating its layout once, reusing that view on later calls, and
 * setting the activity title to the app name.
 */
package com.dradazo.rojgarnews.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradazo.rojgarnews.R;

public class Fragment_aboutus extends Fragment {

    View parentview;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if(parentview == null)
        {
            parentview = inflater.inflate(R.layout.fragment_aboutus,container,false);
        }

        // This sits outside the null check, so the title is reset each time the view is returned,
        // not only the first time.
        getActivity().setTitle(getString(R.string.app_name));

        return parentview;
    }
}
