package com.brinotro.jjg.teacher.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.ui.BaseFragment;
import com.brinotro.jjg.teacher.ui.activity.SignInActivity;

/**
 * Second activation page: how to activate. Activating with the account the school gave opens
 * SignInActivity in mode 1, whose Back comes back to this page.
 */
public class ActivateWayFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activate_way_fragment, container, false);
        view.findViewById(R.id.activate_by_jjg).setOnClickListener(this);
        return view;
    }

    /**
     * Only activate_by_jjg gets this listener, so the clicked view is not checked.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getActivity(), SignInActivity.class);
        // Same extra key as ActivateFragment; 1 rather than 0 tells SignInActivity which page Back
        // returns to.
        intent.putExtra("com.brinotro.jjg.teacher.Int", 1);
        startActivity2(intent, true);
        finish();
    }
}
