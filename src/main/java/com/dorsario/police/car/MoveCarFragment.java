/*
 * Shows the move-car web page inside the app's main screen, under a title bar whose menu button
 * opens the navigation drawer. It embeds a CarWebViewFragment as a child fragment and passes it
 * the page address under "extra.url". It also sets a fixed title and hides the track button.
 */
package com.dorsario.police.car;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsario.baselib.network.ServerAddress;
import com.dorsario.component.base.BaseFragment;
import com.dorsario.police.R;
import com.dorsario.police.home.MainActivity;

public class MoveCarFragment extends BaseFragment implements View.OnClickListener {

    private TextView titleView;
    private TextView menuView;
    private TextView trackView;

    /**
     * The host must be a MainActivity; the cast in onViewCreated fails for any other host.
     */
    private MainActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.move_car_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        CarWebViewFragment carWebViewFragment = new CarWebViewFragment();

        final Bundle bundle = new Bundle();
        // The base page address goes through ServerAddress.resolve before it is handed to the
        // child.
        bundle.putString("extra.url", ServerAddress.resolve("http://movecar.example/WebSite/H5/"));

        carWebViewFragment.setArguments(bundle);

        // Adding through the child fragment manager ties the web view's lifecycle to this
        // fragment.
        getChildFragmentManager().beginTransaction()
                .add(R.id.frame_container, carWebViewFragment)
                .commit();

        titleView = (TextView) findView(R.id.tv_title);
        titleView.setText("挪车服务");
        menuView = (TextView) findView(R.id.tv_menu);
        menuView.setOnClickListener(this);
        trackView = (TextView) findView(R.id.tv_track);
        trackView.setVisibility(View.GONE);

        // Kept for onClick, which needs the host's drawer layout.
        activity = (MainActivity) getActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_menu:
                // Opens the drawer from the start edge: the left in left-to-right layouts.
                activity.getDrawerLayout().openDrawer(Gravity.START);
                break;
            default: break;
        }
    }
}
