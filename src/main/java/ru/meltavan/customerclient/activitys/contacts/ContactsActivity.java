/*
 * Shows an organization's contact details and legal requisites on one screen. onCreate inflates
 * the layout, looks up the two text views, sets the title and icon, then calls init. init fetches
 * the group profile from the server in an AsyncJob while a progress dialog is shown. On success it
 * formats the profile into two string resources and writes them to the views; on failure it shows
 * the exception message in a message box.
 */
package ru.meltavan.customerclient.activitys.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import kg.ram.asyncjob.AsyncJob;

import ru.meltavan.customer.R;
import ru.meltavan.customerclient.NewDataSharing.Collections.Collections;
import ru.meltavan.customerclient.NewDataSharing._GroupProfile;
import ru.meltavan.customerclient.ServerManager.ServerManager;
import ru.meltavan.customerclient.base.BaseActivity;
import ru.meltavan.customerclient.common.LogUtil;
import ru.meltavan.customerclient.common.MessageBox.MessageBox;

public class ContactsActivity extends BaseActivity {

    /**
     * Both views are assigned in onCreate before init runs, so the success callback always finds
     * them set.
     */
    TextView tvContacts, tvRequisites;

    private Context mContext;

    public static Intent getIntent(Context context) {
        return new Intent(context, ContactsActivity.class);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the format strings, the failure message box and the progress dialog that init
        // builds.
        mContext = this;

        setContentView(R.layout.actvt_contacts);
        tvContacts = findViewById(R.id.tv_contacts);
        tvRequisites = findViewById(R.id.tv_requisites);
        updateTitle(R.string.contacts, R.drawable.ic_contacts);
        init();
    }

    private void init() {
        try {
            // getGroupProfile runs in doWork; onSuccess and onFailure then update the screen. The
            // surrounding catch only logs exceptions thrown while the job is being built and
            // started.
            new AsyncJob.Builder<_GroupProfile>()
                    .doWork(() -> ServerManager.GetInstance().getGroupProfile())
                    .onSuccess(groupProfile -> {
                        // A null profile changes nothing, so both views keep whatever text the
                        // layout gives them.
                        if (groupProfile != null) {
                            // A missing address becomes the not_specified string. The dispatcher
                            // phones of the current user's owner are joined one per line, so two
                            // numbers a and b print as "a\nb".
                            String contacts = String.format(mContext.getString(R.string.contactsTextFormat),
                                    groupProfile.GroupName,
                                    groupProfile.Address != null ? groupProfile.Address.toString() : getString(R.string.not_specified),
                                    groupProfile.Email,
                                    TextUtils.join("\n", Collections.me().getUser().getOwner().getDispacherPhones()));
                            tvContacts.setText(contacts);
                            tvRequisites.setText(String.format(mContext.getString(R.string.requisitesTextFormat),
                                    groupProfile.OfficialName,
                                    groupProfile.Inn,
                                    groupProfile.Ogrn,
                                    groupProfile.OfficialAddress != null ? groupProfile.OfficialAddress.toString() : getString(R.string.not_specified)));
                        }
                    })
                    .onFailure(ex -> MessageBox.show(mContext, ex.getMessage()))
                    .withProgress(mContext, R.string.msg_WaitingServerResponce)
                    .buildAndExecute();
        } catch (Exception ex) {
            LogUtil.log(ex);
        }
    }
}
