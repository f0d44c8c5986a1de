/*
 * Shows the user's profile tab. It reads the saved nickname and avatar from the "database"
 * preferences, asks MainPresenter2 for user info, and fills the views as the presenter calls back
 * through DataCallback. onClick sends each tap to another activity, a confirmation dialog or a
 * presenter request. The storage-permission row runs presenter.checkUpdate only after request 200
 * succeeds. Picking an avatar takes two steps: the first tap fetches the thumbnail list,
 * onHeadPicturesLoaded stores it and opens the dialog, and selectHead sends the chosen URL to the
 * presenter and saves it. onCreateView must run first, because it binds the views and creates the
 * presenter the other methods use.
 */
package com.zenronix.image.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdSize;
import com.zenronix.image.CustomApplication;
import com.zenronix.image.R;
import com.zenronix.image.presenter.MainPresenter2;
import com.zenronix.image.repository.ApiInfoResponse;
import com.zenronix.image.repository.model.ThumbnailUrlBean;
import com.zenronix.image.repository.model.UserBean;
import com.zenronix.image.repository.model.VipStatusBean;
import com.zenronix.image.ui.AboutActivity;
import com.zenronix.image.ui.AdLinearLayout;
import com.zenronix.image.ui.BrowsingHistoryActivity;
import com.zenronix.image.ui.CustomerServiceActivity;
import com.zenronix.image.ui.DownloadActivity;
import com.zenronix.image.ui.DownloadPictureActivity;
import com.zenronix.image.ui.callback.DataCallback;
import com.zenronix.image.utils.CacheUtil;
import com.zenronix.image.utils.LogUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

public class UserFragment extends Fragment implements View.OnClickListener,DataCallback {

    /**
     * onStop checks and clears this flag, so when it is set the next stop makes exactly one
     * presenter.loadSplash call.
     */
    private boolean refreshOnResume;
    private MainPresenter2 presenter;
    private ImageView avatarView;
    private TextView nameView;
    private TextView exitView;
    private TextView cacheView;
    private LinearLayout historyItem;
    private LinearLayout downloadItem;
    private LinearLayout serviceItem;
    private LinearLayout cacheItem;
    private LinearLayout aboutItem;
    private LinearLayout pictureItem;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private String userId;
    private AlertDialog dialog;
    private Window dialogWindow;
    private String nickname;
    private String headId;
    /**
     * -1 means there is no VIP record or the remaining time reads 200, 1 means a super VIP, and 0
     * means a timed VIP. updateUserInfo uses -1 to relabel the pay button.
     */
    private int status = -1;

    private Button payButton;
    private TextView remainingDateView;
    /**
     * Changed only for a timed VIP; in every other case it keeps its last value, which is 0 at
     * start, and 0 selects the guest label.
     */
    private int remainingDays;
    private boolean payEnabled = true;
    private ApiInfoResponse apiInfo;
    /**
     * Filled by onHeadPicturesLoaded. selectHead reads positions 0-5, so the list must hold at least
     * six entries in headResIds order.
     */
    private List<ThumbnailUrlBean> heads = new ArrayList<>();
    /**
     * These are the local drawables for the six avatars. The saved head id is a 1-based index into
     * this array.
     */
    private int[] headResIds = new int[]{R.mipmap.head_1, R.mipmap.head_2, R.mipmap.head_3, R.mipmap.head_4,
            R.mipmap.head_5, R.mipmap.head_6};

    private AdLinearLayout adBanner;
    private View rootView;
    /**
     * Handles the result of the storage-permission request started from row me_item6. Code 200
     * identifies that request, so results with other codes do nothing.
     */
    private PermissionListener permissionCallback = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> deniedPerms) {
            if (requestCode == 200) {
                presenter.checkUpdate();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPerms) {
            if (requestCode == 200) {
                Toast.makeText(getContext(),getString(R.string.user_jujue_quanxian_no_updata) , Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Builds the view, restores the saved identity, starts the user-info request and draws the
     * avatar from the stored head value.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_user,container,false);
        // On a first run nothing is stored, so the defaults give an empty user id, the app name as
        // nickname and avatar "1".
        prefs = getContext().getSharedPreferences("database", Context.MODE_PRIVATE);
        userId = prefs.getString("userID", "");
        nickname = prefs.getString("nickname", getString(R.string.appName));
        headId = prefs.getString("head", "1");
        // One editor is kept and shared by saveNickname, selectHead and onUserInfoLoaded.
        prefsEditor = prefs.edit();
        // Views are bound before the presenter is attached, because its callbacks and
        // updateCacheSize write into them.
        bindViews();
        presenter = new MainPresenter2();
        presenter.attachView(this);
        presenter.loadUserInfo();
        updateCacheSize();
        LogUtil.log("header", headId);

        apiInfo = CustomApplication.getInstance().getApiInfo();
        // When API info is loaded and there is no pending user id, the pay button is hidden from
        // the start.
        if (apiInfo != null && TextUtils.isEmpty(CustomApplication.pendingUserId)) {
            payButton.setVisibility(View.GONE);
        }
        LogUtil.log("deviceId", CustomApplication.pendingUserId);
        LogUtil.log("head3", headId);

        // 解析头像ID
        if (headId.length() != 1) {
            // A stored value longer than one character is a URL saved by selectHead, and the
            // character five places from its end becomes the avatar number. For example, a value
            // ending in "3.png" gives "3".
            headId = headId.substring(headId.length() - 5, headId.length()).substring(0, 1);
        }

        adBanner = rootView.findViewById(R.id.ad_banner);

        nameView.setText(nickname);
        // headId is 1-based, so "1" loads headResIds[0]. The value must be a single digit from 1
        // to 6.
        Glide.with(getContext()).load(headResIds[Integer.valueOf(headId) - 1]).into(avatarView);
        adBanner.loadAd(15, 2, AdSize.BANNER);
        return rootView;
    }

    /**
     * Turns the VIP record into status and remainingDays, then sets the expiry label and the pay
     * button. Example: a non-super record with remaining time 15 gives status 0 and the label "15
     * hari kadaluarsa". If API info is present and a pending user id exists, the button stays
     * visible, because 15 is below 30.
     */
    @SuppressLint("SetTextI18n")
    private void updateUserInfo(VipStatusBean vipStatus) {
        if (vipStatus == null) {
            LogUtil.log(":::", ":::");
            status = -1;
        } else {
            // Both fields are parsed with Integer.valueOf, so each must be a numeric string.
            if (Integer.valueOf(vipStatus.getIsSuperVip()) == 1) {
                status = 1;
            } else {
                int remainingTime = Integer.valueOf(vipStatus.getRemainingTime());
                // A remaining time of exactly 200 is handled the same way as having no VIP record.
                if (remainingTime == 200) {
                    status = -1;
                } else {
                    status = 0;
                    remainingDays = remainingTime;
                }
            }
        }
        // The label depends only on remainingDays. A record that sets status to -1 or 1 therefore
        // still shows any count left by an earlier timed record.
        if (remainingDays == 0) {
            remainingDateView.setText("Wisatawan");
        } else {
            remainingDateView.setText(remainingDays + " hari kadaluarsa");
        }
        payButton.setOnClickListener(this);

        // The button is hidden when API info is present and either 30 or more days remain or there
        // is no pending user id. Otherwise, status -1 switches it to the join text.
        if (apiInfo != null && (remainingDays >= 30 || TextUtils.isEmpty(CustomApplication.pendingUserId))) {
            LogUtil.log("test4", "test");
            payButton.setVisibility(View.GONE);
            LogUtil.log("1", "11");
        } else if (status == -1) {
            payButton.setText(getString(R.string.pay_join));
        }
    }

    /**
     * Finds each view in rootView and registers this fragment as the click listener for the rows,
     * the name, the exit text and the avatar. The pay button gets its listener later, in
     * updateUserInfo.
     */
    private void bindViews() {
        avatarView = rootView.findViewById(R.id.me_roundedImageView);
        avatarView.setOnClickListener(this);
        nameView = rootView.findViewById(R.id.me_name);
        nameView.setOnClickListener(this);
        exitView = rootView.findViewById(R.id.me_exit);
        exitView.setOnClickListener(this);
        cacheView = rootView.findViewById(R.id.me_cache);
        historyItem = rootView.findViewById(R.id.me_item1);
        historyItem.setOnClickListener(this);
        downloadItem = rootView.findViewById(R.id.me_item2);
        downloadItem.setOnClickListener(this);
        serviceItem = rootView.findViewById(R.id.me_item3);
        serviceItem.setOnClickListener(this);
        cacheItem = rootView.findViewById(R.id.me_item4);
        cacheItem.setOnClickListener(this);
        aboutItem = rootView.findViewById(R.id.me_item5);
        aboutItem.setOnClickListener(this);
        rootView.findViewById(R.id.me_item6).setOnClickListener(this);
        pictureItem = rootView.findViewById(R.id.me_item7);
        pictureItem.setOnClickListener(this);
        LogUtil.log("test1", "test");
        remainingDateView = rootView.findViewById(R.id.user_remaining_date);
        payButton = rootView.findViewById(R.id.user_pay);
        LogUtil.log("zhungtai", remainingDays >= 30);
        LogUtil.log("zhungtai", TextUtils.isEmpty(CustomApplication.pendingUserId));
    }

    /**
     * Shows the current cache size and also returns that text, so showClearCacheDialog can put the
     * same figure in its message.
     */
    private String updateCacheSize() {
        String s = CacheUtil.getCacheSize(getContext());
        cacheView.setText(s);
        return s;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.me_name:
                showNameDialog();
                break;
            case R.id.me_exit:
                showExitDialog();
                break;
            case R.id.me_item1:
                startActivity(new Intent(getActivity(), BrowsingHistoryActivity.class));
                break;
            case R.id.me_item2:
                startActivity(new Intent(getActivity(), DownloadActivity.class));
                break;
            case R.id.me_item3:
                startActivity(new Intent(getActivity(), CustomerServiceActivity.class));
                break;
            case R.id.me_item4:
                showClearCacheDialog();
                break;
            case R.id.me_item5:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.me_item6:
                // Requests storage write permission with code 200. permissionCallback runs
                // checkUpdate only if the request succeeds.
                AndPermission.with(this).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).requestCode(200).callback(permissionCallback).start();
                break;
            case R.id.me_item7:
                startActivity(new Intent(getActivity(), DownloadPictureActivity.class));
                break;
            case R.id.me_roundedImageView:
                // The first tap fetches the avatar list, and onHeadPicturesLoaded opens the dialog.
                // Later taps reuse the stored list.
                if (heads.size() == 0) {
                    presenter.loadHeadPictures();
                } else {
                    showHeadDialog();
                }
                break;
            case R.id.user_pay:
                if (payEnabled) {
                }
                break;
            default:
                break;
        }
    }

    /**
     * The flag is cleared before the call, so each time it is set produces at most one loadSplash.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (refreshOnResume) {
            refreshOnResume = false;
            presenter.loadSplash();
        }
    }
    /**
     * 清除缓存对话框
     */
    private void showClearCacheDialog() {
        // The size is measured again, so the dialog message and the visible label show the same
        // figure when the dialog opens.
        final String s = updateCacheSize();
        android.support.v7.app.AlertDialog.Builder cacheDialog = new android.support.v7.app.AlertDialog.Builder(getContext());
        cacheDialog.setMessage(getString(R.string.user_clear_cache1)+ s + getString(R.string.user_clear_cache2));
        cacheDialog.setPositiveButton(getString(R.string.uesr_queding), (dialog, which) -> {
            CacheUtil.clearCache(getContext());
            // The label is set directly after clearing, not measured again.
            cacheView.setText("0Byte");
        });
        cacheDialog.setNegativeButton(getString(R.string.user_close), (dialog, which) -> {
        });
        cacheDialog.show();
    }


    /**
     * 退出对话框
     */
    private void showExitDialog() {
        android.support.v7.app.AlertDialog.Builder exitDialog = new android.support.v7.app.AlertDialog.Builder(getContext());
        exitDialog.setMessage(getString(R.string.user_back_pro));
        // Confirming ends the whole process with System.exit(0), not just the activity.
        exitDialog.setPositiveButton(getString(R.string.uesr_queding), (dialog, which) -> System.exit(0));
        exitDialog.setNegativeButton(getString(R.string.user_close), (dialog, which) -> {
        });
        exitDialog.show();
    }

    /**
     * 修改昵称对话框
     */
    private void showNameDialog() {
        final EditText editText = new EditText(getContext());
        editText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(12) // 限制最大输入12个字符
        });
        android.support.v7.app.AlertDialog.Builder inputDialog = new android.support.v7.app.AlertDialog.Builder(getContext());
        inputDialog.setTitle(getString(R.string.user_name)).setView(editText);
        inputDialog.setPositiveButton(getString(R.string.uesr_queding),
                (dialog, which) -> {
                    // Empty input shows a toast and leaves both the label and the stored nickname
                    // unchanged.
                    if (TextUtils.isEmpty(editText.getText().toString())) {
                        Toast.makeText(getContext(), getString(R.string.user_edit_name), Toast.LENGTH_LONG).show();
                    } else {
                        nameView.setText(editText.getText().toString());
                        saveNickname(editText.getText().toString());
                    }
                }).show();
    }

    /**
     * 修改昵称
     */
    private void saveNickname(String nickname) {
        // commit writes synchronously before the presenter call, unlike the apply used in
        // onUserInfoLoaded.
        prefsEditor.putString("nickname", nickname).commit();
        presenter.setNickname(nickname);
    }

    /**
     * 头像选择对话框
     */
    private void showHeadDialog() {
        // The custom layout is set on the window after show(), so the AlertDialog's default
        // content does not replace it. The six cells are then found through the dialog.
        dialog = new android.support.v7.app.AlertDialog.Builder(getContext()).create();
        dialogWindow = dialog.getWindow();
        dialog.show();
        dialogWindow.setContentView(R.layout.head_dialog);
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        // Each cell passes its matching drawable id, and selectHead maps that id back to the same
        // list position.
        dialog.findViewById(R.id.head_dialog_1).setOnClickListener(view -> selectHead(headResIds[0]));
        dialog.findViewById(R.id.head_dialog_2).setOnClickListener(view -> selectHead(headResIds[1]));
        dialog.findViewById(R.id.head_dialog_3).setOnClickListener(view -> selectHead(headResIds[2]));
        dialog.findViewById(R.id.head_dialog_4).setOnClickListener(view -> selectHead(headResIds[3]));
        dialog.findViewById(R.id.head_dialog_5).setOnClickListener(view -> selectHead(headResIds[4]));
        dialog.findViewById(R.id.head_dialog_6).setOnClickListener(view -> selectHead(headResIds[5]));
    }

    /**
     * Closes the dialog, shows the chosen drawable at once, then maps the drawable id to its
     * index. It sends the URL in heads at that index to the presenter and stores it under "head",
     * which onCreateView later turns back into a digit. Example: head_3 uses heads.get(2).
     */
    private void selectHead(int headResId) {
        dialog.dismiss();
        Glide.with(getContext()).load(headResId).into(avatarView);
        switch (headResId) {
            case R.mipmap.head_1:
                presenter.setHeadPicture(heads.get(0).getUrl());
                prefsEditor.putString("head", heads.get(0).getUrl()).commit();
                break;
            case R.mipmap.head_2:
                presenter.setHeadPicture(heads.get(1).getUrl());
                prefsEditor.putString("head", heads.get(1).getUrl()).commit();
                break;
            case R.mipmap.head_3:
                presenter.setHeadPicture(heads.get(2).getUrl());
                prefsEditor.putString("head", heads.get(2).getUrl()).commit();
                break;
            case R.mipmap.head_4:
                presenter.setHeadPicture(heads.get(3).getUrl());
                prefsEditor.putString("head", heads.get(3).getUrl()).commit();
                break;
            case R.mipmap.head_5:
                presenter.setHeadPicture(heads.get(4).getUrl());
                prefsEditor.putString("head", heads.get(4).getUrl()).commit();
                break;
            case R.mipmap.head_6:
                presenter.setHeadPicture(heads.get(5).getUrl());
                prefsEditor.putString("head", heads.get(5).getUrl()).commit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHeadPicturesLoaded(List<ThumbnailUrlBean> list) {
        // addAll appends, so the list only grows. onClick calls the loader only while the list is
        // empty, which keeps the positions stable.
        heads.addAll(list);
        showHeadDialog();
    }

    @Override
    public void onDataError(VipStatusBean vipStatus) {
        // The record passed in may be null, and updateUserInfo treats null as status -1.
        updateUserInfo(vipStatus);
        finishUserInfoUpdate();
    }

    @Override
    public void onUpdateChecked(boolean hasUpdate) {
        // The progress dialog is shown and dismissed within this call on both branches. Only the
        // branch with no update shows the user_updata_new toast.
        ProgressDialog dialog = ProgressDialog.show(getContext(), null,getString(R.string.user_check_updata));
        dialog.show();
        if (hasUpdate) {
            dialog.dismiss();
        } else {
            dialog.dismiss();
            Toast.makeText(getContext(),getString(R.string.user_updata_new),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUserInfoLoaded(UserBean bean) {
        // 用户信息返回
        nickname = bean.getNickname();
        // The server's nickname replaces the one read in onCreateView, and apply saves it
        // asynchronously.
        prefsEditor.putString("nickname", nickname).apply();
        nameView.setText(nickname);
    }

    private void finishUserInfoUpdate() {
    }
}
