/*
 * Inflates the personal page and hooks its version row to a Firebase version check. FireBaseHelper
 * reports back through this fragment's MineView callback, onVersionResult. That callback compares
 * the fetched version code with the running app's code and either offers the update or confirms
 * that the app is current.
 */
package com.project.gugu.music.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.service.entity.VersionEntity;
import com.project.gugu.music.service.firebase.FireBaseHelper;
import com.project.gugu.music.service.view.MineView;

import tubevideo.freemusic.player.R;

/**
 * The "mine" page; its version row asks Firebase for the latest version and shows the answer.
 */
public class MineFragment extends Fragment implements MineView {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Each tap sends a fresh check, with the fragment itself passed as the receiver of the
        // result.
        view.findViewById(R.id.layout_check_version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FireBaseHelper.checkVersion(MineFragment.this);
            }
        });
        return view;
    }

    /**
     * A newer version is offered in a dialog whose confirm button opens its page; otherwise a
     * toast says that this version is the latest.
     */
    @Override
    public void onVersionResult(final VersionEntity versionEntity) {
        // A null result and an equal or lower code both fall to the toast: fetched 12 against
        // installed 12 says latest version, while 13 opens the dialog.
        if (versionEntity != null && versionEntity.getVersionCode() > MyApplication.getInstance().getVersionCode()) {
            new AlertDialog.Builder(getContext())
                    .setTitle(getString(R.string.found_new_version) + "(" + versionEntity.getVersion() + ")")
                    .setMessage(versionEntity.getContent())
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Hands the url to whatever app handles ACTION_VIEW for it;
                            // startActivity throws ActivityNotFoundException if none does.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(versionEntity.getUrl())));
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            Toast.makeText(getContext(), R.string.latest_version, Toast.LENGTH_SHORT).show();
        }
    }
}
