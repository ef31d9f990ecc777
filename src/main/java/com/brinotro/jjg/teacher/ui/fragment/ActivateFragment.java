package com.brinotro.jjg.teacher.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.ui.BaseFragment;
import com.brinotro.jjg.teacher.ui.activity.ActivateActivity;
import com.brinotro.jjg.teacher.ui.activity.SignInActivity;

/**
 * First activation page, the app's introduction. Activate moves on to the way page; the sign-in
 * link opens SignInActivity in mode 0, whose Back comes back to this page.
 */
public class ActivateFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activate_fragment, container, false);
        view.findViewById(R.id.activate_button).setOnClickListener(this);
        view.findViewById(R.id.login_tv).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The cast assumes ActivateActivity is the host; any other activity throws
        // ClassCastException here.
        if (v.getId() == R.id.activate_button) {
            ((ActivateActivity) getActivity()).nextPage();
        } else {
            // Any click other than activate_button is taken as login_tv, the only other view given
            // this listener.
            Intent intent = new Intent(getActivity(), SignInActivity.class);
            // The extra key and its value must match what SignInActivity reads.
            intent.putExtra("com.brinotro.jjg.teacher.Int", 0);
            startActivity2(intent, true);
            finish();
        }
    }
}
