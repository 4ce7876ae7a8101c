/*
 * Static gateway to the Firebase Realtime Database for app settings, version checks, search
 * keywords, user playlists and feedback. Every helper starts from getReference, which fetches the
 * default FirebaseDatabase again and overwrites the cached static fields, so those fields hold
 * only the latest reference. Reads register ValueEventListeners whose callbacks run on the main
 * thread. getConfig, getHotWords and getData stay attached and fire on every change, while
 * setVersionListener, getApiKey and checkVersion detach after their first snapshot. Read results
 * go to MyApplication fields, preferences, a view, dialogs or the caller's listener rather than
 * being returned. Writes use setValue, push and a counting transaction whose values getHotWords
 * relies on for its order.
 */
package com.project.gugu.music.service.firebase;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;

import com.arialyy.aria.core.Aria;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.service.entity.FeedbackModel;
import com.project.gugu.music.service.entity.GoogleApiKeyModel;
import com.project.gugu.music.service.entity.UserPlaylistModel;
import com.project.gugu.music.service.entity.VersionEntity;
import com.project.gugu.music.service.firebase.entity.ConfigEntity;
import com.project.gugu.music.service.view.DiscoveryView;
import com.project.gugu.music.service.view.MineView;
import com.project.gugu.music.utils.PreferencesUtils;

import java.io.File;

import tubevideo.freemusic.player.R;

public class FireBaseHelper {

    public static final String DATABASE_NAME = "music-fm-487cf";
    private static FirebaseDatabase database;
    private static DatabaseReference mDatabase;
    private static DatabaseReference userPlaylistReference;

    /**
     * Returns the default database instance each time and also stores it in the static field.
     */
    public static FirebaseDatabase getInstance() {
        database = FirebaseDatabase.getInstance();
        return database;
    }

    public static DatabaseReference getReference() {
        mDatabase = FireBaseHelper.getInstance().getReference();
        return mDatabase;
    }

    /**
     * Path user_playlist/<user_id>; each call replaces the cached reference field.
     */
    public static DatabaseReference getUserPlaylistReference(String user_id) {
        userPlaylistReference = FireBaseHelper.getInstance().getReference().child("user_playlist").child(user_id);
        return userPlaylistReference;
    }

    /**
     * Keywords hold a count that falls each time they are searched (see updateHotWordCount).
     * Ascending order by value with limitToFirst(13) therefore gives the 13 most-searched words,
     * most searched first. The listener stays attached, so it fires again on each change to the
     * node.
     */
    public static void getHotWords(ValueEventListener valueEventListener) {
        FireBaseHelper.getReference().child("uat").child("keyword")
                .orderByValue()
                .limitToFirst(13)
                .addValueEventListener(valueEventListener);
    }


    /**
     * Keeps listening on this client's settings node, so a later change in the database updates
     * the live app flags again without a restart.
     */
    public static void getConfig(Context context) {
        FireBaseHelper.getReference().child("public").child("clients").child("com_liuliuda_musicfm")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        ConfigEntity config = dataSnapshot.getValue(ConfigEntity.class);
                        // A missing node maps to null; then only ads are switched on, and the
                        // other flags keep the values they already had.
                        if (config != null) {
                            MyApplication.getInstance().adInterval = config.getAd_impression_interval();
                            MyApplication.getInstance().isBackgroundPlay = config.isBb_enable();
                            MyApplication.getInstance().isShowVersionCheck = config.isShow_version_check();
                            MyApplication.getInstance().isAdEnable = config.isAd_enable();

                            // Ad unit ids are saved to preferences, unlike the flags above, which
                            // live only in memory.
                            PreferencesUtils.putString(MyApplication.getInstance(), "ad_banner_id", config.getAd_banner_id());
                            PreferencesUtils.putString(MyApplication.getInstance(), "ad_activity_id", config.getAd_activity_id());
                        } else {
                            MyApplication.getInstance().isAdEnable = true;
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
    }

    /**
     * Shows an update dialog from the checkVer node once per call. A forced update blocks the
     * activity; otherwise the dialog appears only for a newer versionCode.
     */
    public static void setVersionListener(Activity activity) {
        FireBaseHelper.getReference().child("public").child("com-yaya-musicfm")
                .child("checkVer").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                DatabaseReference databaseReference = FireBaseHelper.getReference().child("public").child("com-yaya-musicfm").child("checkVer");
                // Detaching through a new reference to the same path stops further callbacks, so a
                // later edit of checkVer cannot open a second dialog.
                databaseReference.removeEventListener(this);
                VersionEntity versionEntity = dataSnapshot.getValue(VersionEntity.class);
                // Forced branch: the dialog never closes by itself. Confirm starts a download,
                // cancel opens the page, and back quits the activity.
                if (versionEntity.isForceUpdate()) {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                            .setTitleText(activity.getString(R.string.found_new_version) + "(" + versionEntity.getVersion() + ")")
                            .setContentText(versionEntity.getContent())
                            .setConfirmText("Download")
                            .setCancelText("Google")
                            .setCustomImage(R.mipmap.update)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    // Creates the download folder if needed; mkdir adds only this
                                    // last level under the external storage root. Aria then writes
                                    // the APK to a fixed name inside it, so every download targets
                                    // the same file.
                                    String extraPath = Environment.getExternalStorageDirectory().getPath();
                                    File newFile = new File(extraPath + "/Free Music");
                                    if (!newFile.exists()) {
                                        newFile.mkdir();
                                    }
                                    Aria.download(activity)
                                            .load(versionEntity.getDownloadUrl())
                                            .setFilePath(Environment.getExternalStorageDirectory().getPath()
                                                    + "/Free Music/Free music.apk")
                                            .start();
                                }
                            })

                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // Opens the version's URL with an explicit VIEW intent; the
                                    // new-task flag lets it start outside the activity's own task.
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri content_url = Uri.parse(versionEntity.getUrl());
                                    intent.setData(content_url);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                                    if (intent.resolveActivityInfo(activity.getPackageManager(), 0) == null) {
                                        intent.setComponent(null); // no stock browser: the default one opens the page
                                    }
                                    activity.startActivity(intent);
                                }
                            });
                    sweetAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                                          @Override
                                                          public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                                                              // On release of the back key the activity is
                                                              // finished rather than the dialog dismissed.
                                                              if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                                                                  activity.finish();
                                                              }
                                                              // Returning true consumes every key event, including
                                                              // back's ACTION_DOWN, so the keyboard cannot close
                                                              // the dialog.
                                                              return true;
                                                          }
                                                      }
                    );
                    sweetAlertDialog.show();
                } else {
                    // Example: a remote versionCode of 12 against an installed 11 shows the
                    // dialog; an equal or lower code shows nothing.
                    if (versionEntity.getVersionCode() > MyApplication.getInstance().getVersionCode()) {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                                .setTitleText(activity.getString(R.string.found_new_version) + "(" + versionEntity.getVersion() + ")")
                                .setContentText(versionEntity.getContent())
                                .setConfirmText("Yes,update")
                                .setCancelText("No,Cancel")
                                .setCustomImage(R.mipmap.update)
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        // Unlike the forced dialog, this one closes before the
                                        // browser opens.
                                        sweetAlertDialog.dismiss();

                                        Intent intent = new Intent();
                                        intent.setAction("android.intent.action.VIEW");
                                        Uri content_url = Uri.parse(versionEntity.getUrl());
                                        intent.setData(content_url);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                                        if (intent.resolveActivityInfo(activity.getPackageManager(), 0) == null) {
                                            intent.setComponent(null); // no stock browser: the default one opens the page
                                        }
                                        activity.startActivity(intent);
                                    }
                                });
                        sweetAlertDialog.show();

                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * setValue replaces the whole user_playlist/<userId> node with the model, dropping any
     * children the model does not contain.
     */
    public static void writeCollectDataToFirebase(String userId, UserPlaylistModel model) {
        getUserPlaylistReference(userId).setValue(model);
    }

    /**
     * Stays attached to one fixed user's playlist node and maps each snapshot to
     * UserPlaylistModel.
     */
    public static void getData() {
        FireBaseHelper.getReference().child("user_playlist").child("afdFXVMCTHRxJ1Kp7gdIryeGDJF2")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        UserPlaylistModel model = dataSnapshot.getValue(UserPlaylistModel.class);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
    }

    public static void getBannerData(DiscoveryView discoveryView) {
    }

    /**
     * Reads the stored API key once into MyApplication and detaches only after the value is
     * stored. A cancelled read only logs and leaves the key unset.
     */
    public static void getApiKey() {
        DatabaseReference databaseReference = FireBaseHelper.getReference().child("uat").child("youtubeAPI");
        databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                MyApplication.getInstance().setGoogleApiKeyModel(dataSnapshot.getValue(GoogleApiKeyModel.class));
                databaseReference.removeEventListener(this);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e("gettApiKey", "onCancelled: " + databaseError);
            }
        });
    }

    /**
     * Each call runs an atomic transaction on uat/keyword/<keyword>, which Firebase retries if the
     * value changed in the meantime.
     */
    public static void updateHotWordCount(String keyword) {
        FireBaseHelper.getReference().child("uat").child("keyword").child(keyword).runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                // A new keyword starts at Integer.MAX_VALUE (2,147,483,647) rather than 1, and
                // each later search lowers it by one. A second search stores 2,147,483,646, so
                // lower values mean more searches.
                if (mutableData.getValue() == null) {
                    mutableData.setValue(Integer.MAX_VALUE);
                    return Transaction.success(mutableData);
                } else {
                    long count = -1L;
                    // The floor is Integer.MIN_VALUE, so the stored count never drops below it,
                    // however many searches occur.
                    mutableData.setValue(Math.max(mutableData.getValue(Long.class) + count, Integer.MIN_VALUE));
                    return Transaction.success(mutableData);
                }
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean b, DataSnapshot dataSnapshot) {

            }
        });
    }

    /**
     * Delivers the checkVer snapshot to the view once and detaches right after, so later changes
     * are not reported.
     */
    public static void checkVersion(MineView mineView) {
        DatabaseReference databaseReference = FireBaseHelper.getReference().child("public").child("com-yaya-musicfm").child("checkVer");
        databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                VersionEntity versionEntity = dataSnapshot.getValue(VersionEntity.class);
                mineView.onVersionResult(versionEntity);
                databaseReference.removeEventListener(this);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * push() creates a new unique, time-ordered child key, so each feedback is kept as a separate
     * entry under the app's suggestion node.
     */
    public static void sendFeedback(FeedbackModel feedbackModel) {
        FireBaseHelper.getReference().child("user_suggestion").child("com_gugu_music").push().setValue(feedbackModel);
    }

}
