/*
 * Builds the My tab once and keeps its view. initView wires the five entry rows to one click
 * handler and adds the moments feed as a child fragment. onViewClick routes each row by view id,
 * either to an activity or, for mail, to the hosting MainActivity. Both policy rows open
 * PrivacyTipsActivity and differ only in the "tostr" extra.
 */
package com.lansanix.travelbt.boast.actfras;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lansanix.travelbt.boast.R;
import com.lansanix.travelbt.boast.act.MainActivity;
import com.lansanix.travelbt.boast.act.TraceActivity;
import com.lansanix.travelbt.boast.uicomm.PrivacyTipsActivity;
import com.lansanix.travelbt.boast.uicomm.SzFjFeedBackActivity;

/**
 * My tab: entries for route recording, feedback, privacy policy, user agreement and contact mail,
 * with the moments feed below them.
 */
public class MyFragment extends Fragment {
    /**
     * Kept after the first inflate so that later onCreateView calls return the same view, with its
     * child fragment still in place.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is reused, so the listeners are set once.
        if (rootView == null) {
            // attachToRoot is false because the fragment framework adds the returned view itself.
            rootView = inflater.inflate(R.layout.fragment_my, container, false);
            initView();
        }
        return rootView;
    }

    private void initView() {
        rootView.findViewById(R.id.pdt_my_trace).setOnClickListener(this::onViewClick);
        rootView.findViewById(R.id.pdt_my_feedback).setOnClickListener(this::onViewClick);
        rootView.findViewById(R.id.pdt_my_privacy).setOnClickListener(this::onViewClick);
        rootView.findViewById(R.id.pdt_my_agreement).setOnClickListener(this::onViewClick);
        rootView.findViewById(R.id.pdt_my_mail).setOnClickListener(this::onViewClick);

        // A restored child fragment manager already holds the feed, so it is added only once.
        if (getChildFragmentManager().findFragmentById(R.id.pdt_moment_container) == null) {
            // commit is asynchronous, so the feed is attached once the transaction runs, not
            // within this call.
            getChildFragmentManager().beginTransaction().add(R.id.pdt_moment_container, new MomentFragment()).commit();
        }
    }

    private void onViewClick(View v) {
        if (v.getId() == R.id.pdt_my_trace) {
            startActivity(new Intent(getContext(), TraceActivity.class));
        } else if (v.getId() == R.id.pdt_my_feedback) {
            startActivity(new Intent(getContext(), SzFjFeedBackActivity.class));
        } else if (v.getId() == R.id.pdt_my_privacy) {
            Intent intent = new Intent(getContext(), PrivacyTipsActivity.class);
            intent.putExtra("tostr", "ysxy");
            startActivity(intent);
        } else if (v.getId() == R.id.pdt_my_agreement) {
            // Same target as the privacy row; only the extra value selects the other page.
            Intent intent = new Intent(getContext(), PrivacyTipsActivity.class);
            intent.putExtra("tostr", "fwxy");
            startActivity(intent);
        } else if (v.getId() == R.id.pdt_my_mail) {
            // Only MainActivity hosts this tab.
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).gotoMail();
            }
        }
    }
}
