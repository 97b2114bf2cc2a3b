/*
 * Shows a login button for the visit module. Once an account is obtained, through AuthHelper's
 * callbacks or through an activity result, it queues a visit upload and swaps itself for the visit
 * screen. Both providers are the visit module singletons, and background and adverts are turned
 * off for this screen.
 */
package com.alsadex.modules.myvisit;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alsadex.Application;
import com.alsadex.auth.AuthHelper;
import com.alsadex.common.tasks.SendMyVisitTask;
import com.alsadex.common.tasks.TasksManager;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.providers.designproviders.moduledesignproviders.MyVisitModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ModuleProvider;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;
import com.alsadex.services.UploadTaskService;
import com.alsadex.sforl.R;

public class AskForLoginFragment extends GEBasicFragment<MyVisitModuleProvider, MyVisitModuleDesignProvider>
        implements View.OnClickListener, AuthHelper.Callbacks {
    private Button mLoginButton;

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.ask_login_fragment;
    }

    @Override
    protected MyVisitModuleDesignProvider initDesignProvider() {
        return MyVisitModuleDesignProvider.getInstance();
    }

    @Override
    protected MyVisitModuleProvider initProvider() {
        return MyVisitModuleProvider.getInstance();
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
    protected void bindViews(View view) {
        super.bindViews(view);
        // The fragment is its own click listener, so any click on the login button starts the
        // account lookup.
        mLoginButton = (Button) view.findViewById(R.id.button_login);
        mLoginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        checkForAuthent();
    }

    private void checkForAuthent() {
        // Passing this fragment as the Callbacks routes success, error and cancellation to the
        // three onGetOrCreateAccount methods below.
        AuthHelper.getOrCreateAccount(this, getActivity(), ModuleProvider.getAuthOptions(getEventID(), getEventID()), this);
    }

    @Override
    public void onGetOrCreateAccountSuccess(Account account) {
        loginSuccess();
    }

    @Override
    public void onGetOrCreateAccountError() {
        Toast.makeText(getActivity(), "ERROR", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetOrCreateAccountCancelled() {
        Toast.makeText(getActivity(), "CANCELLED", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 is handled here. RESULT_OK counts as a login, and any other result
        // code is reported as cancelled. Every request is still forwarded to super afterwards.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                loginSuccess();
            } else {
                onGetOrCreateAccountCancelled();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loginSuccess() {
        // Resetting the last update timestamp to 0 makes the visit data count as never synced. The
        // send task is then put at the front of the queue, replacing any identical queued task,
        // and the upload service is started to run it.
        Application.getInstance().setLastMyVisitUpdateTimestamp(getEventID(), 0L);
        TasksManager.getInstance().addFirstAndRemoveSame(new SendMyVisitTask(Application.getInstance().getEventId(), true));
        UploadTaskService.startService(getActivity());

        // The host activity must be a GEMainActivity or this cast throws. The login fragment is
        // removed before the visit fragment is added under the tag myvisit.
        GEMainActivity activity = (GEMainActivity) getActivity();
        activity.removeLastFragment();

        // False is the popBackStack flag that the dispatcher passes to ProfileFragment.newInstance
        // if authentication is still required.
        activity.addFragment(MyVisitFragmentDispatcher.getFragment(false), "myvisit");
    }


}
