/*
 * Shows a non-cancelable two-button prompt whose title and description use fonts loaded from
 * assets. The yes button opens a fixed store-listing URL through an ACTION_VIEW intent, and the no
 * button only closes the prompt. Both buttons dismiss the dialog.
 */
package com.rentalio.lazier3.Dialogs;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.rentalio.lazier3.R;

public class inviteDialog extends DialogFragment implements View.OnClickListener {

    public inviteDialog(){

    }

    public static inviteDialog newInstance(){

        return new inviteDialog();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);

        View v = inflater.inflate(R.layout.dialog_invite, null);

        v.findViewById(R.id.btnDialogInviteYes).setOnClickListener(this);
        v.findViewById(R.id.btnDialogInviteNo).setOnClickListener(this);

        TextView title = (TextView)v.findViewById(R.id.tvDialogInviteTitle);
        // createFromAsset reads the font file on every view creation and throws if the asset path
        // is not found.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/invite_title.ttf");
        title.setTypeface(typeface);

        TextView desc = (TextView) v.findViewById(R.id.tvDialogInviteDesc);
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/invite_desc.otf");
        desc.setTypeface(typeface);

        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnDialogInviteNo:
                dismiss();
                break;
            case R.id.btnDialogInviteYes:
                String url = "https://play.google.com/store/apps/details?id=com.example.invitedapp";
                // With ACTION_VIEW and an https URI, the system picks a handler such as the store
                // app or a browser. startActivity throws ActivityNotFoundException if none can
                // open it.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                dismiss();
                break;
        }
    }
}
