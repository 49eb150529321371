/*
 * Shows the app information screen and handles its taps. A help button swaps the info panel for a
 * help panel and a back button swaps them back, an invite button opens inviteDialog, and two rows
 * open external pages in whatever app handles a web link. Every clickable view shares this
 * fragment as its listener, and onClick tells them apart by view id.
 */
package com.rentalio.lazier3.SideMenuFragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalio.lazier3.Dialogs.inviteDialog;
import com.rentalio.lazier3.R;

public class Information extends Fragment implements View.OnClickListener {
    ImageButton helpBack;
    RelativeLayout helpLayout;
    RelativeLayout info, vk, gplay;
    Button help, invite;
    TextView tvAppVersion;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_information, container, false);
        info = (RelativeLayout) rootView.findViewById(R.id.rlFragInfo);
        helpLayout = (RelativeLayout) rootView.findViewById(R.id.rlFragInfoHelp);
        helpBack = (ImageButton) rootView.findViewById(R.id.ibFragHelpBack);
        tvAppVersion = (TextView) rootView.findViewById(R.id.tvAppVersion);
        vk = (RelativeLayout) rootView.findViewById(R.id.rlVk);
        gplay = (RelativeLayout) rootView.findViewById(R.id.rlGplay);
        invite = (Button) rootView.findViewById(R.id.btnInfoInvite);
        help = (Button) rootView.findViewById(R.id.btnInfoHelp);

        tvAppVersion.setText("1.6.1");

        // Each registered view must carry one of the ids handled in onClick; any other id falls
        // through the switch and does nothing.
        vk.setOnClickListener(this);
        gplay.setOnClickListener(this);
        invite.setOnClickListener(this);
        help.setOnClickListener(this);
        helpBack.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnInfoInvite:
                inviteDialog inviteDlg = inviteDialog.newInstance();
                // The dialog is shown through the activity's framework FragmentManager, not this
                // support fragment's manager, under the tag invite.
                inviteDlg.show(getActivity().getFragmentManager(), "invite");
                break;
            case R.id.btnInfoHelp:
                // Help and info are toggled purely by visibility, using GONE so the hidden panel
                // takes no space; the back button case reverses both.
                info.setVisibility(View.GONE);
                helpLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.rlVk:
                // ACTION_VIEW with an https Uri lets the system choose the activity that opens the
                // page.
                Intent vk = new Intent(Intent.ACTION_VIEW, Uri.parse("https://vk.com/sample_group"));
                startActivity(vk);
                break;
            case R.id.rlGplay:
                Intent gplay = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.rentalio.lazier3"));
                startActivity(gplay);
                break;
            case R.id.ibFragHelpBack:
                info.setVisibility(View.VISIBLE);
                helpLayout.setVisibility(View.GONE);
                break;
        }
    }
}
