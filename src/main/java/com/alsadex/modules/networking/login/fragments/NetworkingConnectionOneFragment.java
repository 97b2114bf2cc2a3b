/*
 * Builds one button per known connection type read from the provider and forwards a tap to the
 * parent fragment's matching callback. Each button stores its trimmed type string as its tag.
 * getLabel decides which types get a button and onClick switches on the tag, so both switches must
 * list the same strings. Unknown types are logged and skipped, and a null type array leaves the
 * container empty.
 */
package com.alsadex.modules.networking.login.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.networking.login.NetworkingConnectionGlobalFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.NetworkingModuleDesignProvider;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;
import com.alsadex.sforl.R;

import timber.log.Timber;

/**
 * First page of the networking login: one button per connection type the event allows
 * (NetworkingModuleProvider.getConnectionTypes). Each choice is handed to the parent
 * NetworkingConnectionGlobalFragment.
 */
public class NetworkingConnectionOneFragment extends GEBasicFragment<NetworkingModuleProvider, NetworkingModuleDesignProvider>
        implements View.OnClickListener {

    private LinearLayout mButtonsContainer;

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        mButtonsContainer = (LinearLayout) view.findViewById(R.id.networking_connection_types);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Cleared first, so a repeated initViews does not duplicate the buttons.
        mButtonsContainer.removeAllViews();
        String[] types = getProvider().getConnectionTypes();
        if (types == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (String type : types) {
            // The stored list may hold spaces after the commas.
            String connectionType = type.trim();
            // A null label means the type gets no button; for example " guest" trims to guest and
            // gets R.string.guest, while any unlisted value is skipped.
            Integer label = getLabel(connectionType);
            if (label == null) {
                Timber.w("Unknown networking connection type %s", connectionType);
                continue;
            }
            // Inflated against the container so its layout params apply, but not attached yet;
            // addView attaches it below.
            Button button = (Button) inflater.inflate(R.layout.networking_connection_type_button, mButtonsContainer, false);
            button.setText(label);
            // onClick reads this trimmed type back from the tag to pick the parent callback.
            button.setTag(connectionType);
            button.setOnClickListener(this);
            mButtonsContainer.addView(button);
        }
    }

    private Integer getLabel(String connectionType) {
        switch (connectionType) {
            case "card":
                return R.string.business_card;
            case "guest":
                return R.string.guest;
            // Both badge variants share one label; onClick still sends them to different
            // callbacks.
            case "badge":
            case "badgev":
                return R.string.badge;
            case "xing":
                return R.string.connect;
            default:
                return null;
        }
    }

    @Override
    public void onClick(View v) {
        // A tap acts only when this fragment sits inside NetworkingConnectionGlobalFragment; under
        // any other host it is ignored.
        if (!(getParentFragment() instanceof NetworkingConnectionGlobalFragment)) {
            return;
        }
        NetworkingConnectionGlobalFragment parent = (NetworkingConnectionGlobalFragment) getParentFragment();
        String connectionType = (String) v.getTag();
        switch (connectionType) {
            case "card":
                parent.onCardChosen();
                break;
            case "guest":
                parent.onGuestChosen();
                break;
            case "badge":
                parent.onBadgeChosen();
                break;
            case "badgev":
                parent.onBadgeVChosen();
                break;
            case "xing":
                parent.onXingChosen();
                break;
        }
    }

    @Override
    protected boolean shouldLaunchBgTask() {
        return false;
    }

    @Override
    protected boolean moduleCanHaveBackground() {
        return false;
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        return false;
    }

    @Override
    public NetworkingModuleDesignProvider initDesignProvider() {
        return NetworkingModuleDesignProvider.getInstance();
    }

    @Override
    public NetworkingModuleProvider initProvider() {
        return NetworkingModuleProvider.getInstance();
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.networking_connection_one;
    }
}
