/*
 * Grid of the images saved in the crop directory. loadPictures lists those files into pictures,
 * which is the same list the adapter shows, three per row. The title delete icon toggles an edit
 * mode. While editing, the adapter shows checkboxes and taps toggle selection instead of opening
 * the viewer. A DeletePopupWindow, made on the first toggle, offers select-all and delete. Delete
 * removes the selected files on an IO thread and drops each deleted item from pictures on the main
 * thread. onCreate must run initViews before setupAdapter, which needs recyclerView, and
 * setupAdapter before loadPictures, which fills the list the adapter creates.
 */
package com.zenronix.image.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenronix.image.R;
import com.zenronix.image.base.SelectableItem;
import com.zenronix.image.custom.imageDialog.component.ShowImagesDialog;
import com.zenronix.image.repository.ServerException;
import com.zenronix.image.utils.AppInitializer;
import com.zenronix.image.utils.CropFileUtil;
import com.zenronix.image.utils.InterstitialAdManager;
import com.zenronix.image.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadPictureActivity extends AppCompatActivity {

  /**
   * The adapter's own data list, so adding or removing entries here changes the grid after a
   * notify.
   */
  private List<SelectableItem> pictures;
  private BaseQuickAdapter<SelectableItem, BaseViewHolder> adapter;
  private ImageView deleteIcon;
  /**
   * Read by convert to show the checkboxes and by the item-click listener to choose between
   * selecting and opening.
   */
  private boolean editing;
  /**
   * Target state that applySelection copies onto every item; the select-all button flips it.
   */
  private boolean allSelected;
  private RelativeLayout rootView;
  private RecyclerView recyclerView;
  /**
   * Created lazily on the first icon press and reused afterwards. While it is showing, the screen
   * is in edit mode.
   */
  private DeletePopupWindow deletePopup;//自定义的PopUpWindow

  @Override protected void onCreate(Bundle savedInstanceState) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      WindowManager.LayoutParams params = getWindow().getAttributes();
      params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
    }
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_download_picture);

    // Must run before setupAdapter, because setupAdapter uses recyclerView.
    initViews();

    setupAdapter();

    loadPictures();
    InterstitialAdManager.getInstance().showNextQueuedAd();
    InterstitialAdManager.getInstance().preloadInterstitial(24);
  }

  private void initViews() {
    Toolbar toolbar = findViewById(R.id.tb_picture);
    deleteIcon = findViewById(R.id.iv_title_delete);
    rootView = findViewById(R.id.root_view);
    TextView title = findViewById(R.id.tv_title);
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
    recyclerView = findViewById(R.id.rcl_picture);
    title.setText(getString(R.string.user_download));

    //使图标在页面最顶层
    deleteIcon.bringToFront();
    // With no pictures outside edit mode, the press only shows a toast. Once in edit mode, a press
    // always leaves it, even if the list has since become empty.
    deleteIcon.setOnClickListener(v -> {
      //如果没有照片且不处于删除模式则提示
      if (pictures.isEmpty() && !editing) {
        ToastUtil.showToast(this, getString(R.string.no_download));
        return;
      }
      //点击图标后取反，如果页面不处于删除模式，
      // 就置为删除模式，如果处于删除模式，就取消
      editing = !editing;
      // 显示/隐藏 编辑按钮
      if (deletePopup == null) {
        View contentView =
            View.inflate(DownloadPictureActivity.this, R.layout.layout_delete_popup, null);

        // Full width and 45 dp high, converted to pixels.
        deletePopup = new DeletePopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
            AppInitializer.dpToPx(45.0F),
            DownloadPictureActivity.this);

        deletePopup.setOnDeleteListener(onDeleteClick);
        deletePopup.setOnSelectListener(onSelectClick);
      }
      // Rebinds every cell so convert shows or hides the checkboxes for the new editing value.
      adapter.notifyDataSetChanged();

      // Whether the popup is showing tells which way the toggle went. If it is showing, the screen
      // is leaving edit mode, so selections are cleared and the popup is dismissed.
      if (deletePopup.isShowing()) {
        resetSelection();
        //取消按钮上的文字重新变为“全选”
        deletePopup.setCheckText(getString(R.string.select_all));
        deletePopup.dismiss();//隐藏底部编辑界面
      } else {
        deletePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);//显示删除弹窗
      }

      deleteIcon.setImageDrawable(
          getResources().getDrawable(
              editing ? R.mipmap.icon_cancel : R.mipmap.icon_title_delete));//删除和取消图标转换
    });
  }

  /**
   * Leaves edit mode, clears every item's selection and redraws the grid.
   */
  private void resetSelection() {
    editing = false;
    allSelected = false;
    applySelection();
  }

  //全选的点击监听
  private View.OnClickListener onSelectClick = v -> {

    // The first press selects every item and changes the label to inverse; the next press clears
    // them all and restores select-all.
    allSelected = !allSelected;
    applySelection();
    deletePopup.setCheckText(getString(allSelected ? R.string.inverse : R.string.select_all));
  };

  /**
   * On an empty list only the redraw happens.
   */
  private void applySelection() {
    for (int i = 0; i < adapter.getData().size(); ++i) {
      SelectableItem bean = adapter.getData().get(i);
      bean.setSelected(allSelected);
    }
    adapter.notifyDataSetChanged();
  }

  //删除按钮点击监听
  private View.OnClickListener onDeleteClick = v -> {

    // Gathers the items that are selected when delete is pressed. The dialog's count and the
    // deletion both use this snapshot.
    List<SelectableItem> selectPic = new ArrayList<>();
    for (SelectableItem info : adapter.getData()) {
      if (info.isSelected()) {
        selectPic.add(info);
      }
    }
    // With nothing selected, a hint appears and no dialog opens.
    if (selectPic.isEmpty()) {
      ToastUtil.showToast(this, getString(R.string.hint_delete_not));
      return;
    }
    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
    dialog.setTitle(getString(R.string.hint));
    // The number of selected items fills the format argument of the confirmation text.
    dialog.setMessage(String.format(getString(R.string.hint_delete), selectPic.size()));
    dialog.setNegativeButton(getString(R.string.user_close), null);
    dialog.setPositiveButton(getString(R.string.uesr_queding), (dialog1, which) -> {
      //开始删除
      Observable.just(selectPic).flatMap(list ->
          Observable.<String>create(emitter -> {
            // The loop runs on the scheduler passed to subscribeOn; results, and each removal from
            // the shown list with its redraw, are delivered on the main thread.
            for (SelectableItem info : list) {
              if (info.isSelected()) {
                // getPath holds the full file path built in loadPictures.
                File file = new File(info.getPath());
                //如果删除未成功则抛出异常，否则将照片信息从内存中移除
                if (file.delete()) {
                  runOnUiThread(() -> { pictures.remove(info); adapter.notifyDataSetChanged(); });
                } else {
                  // The first failed delete stops the loop. Earlier files stay deleted and their
                  // items are removed, later ones are left alone, and onNext never fires, so only
                  // the failure toast shows. Example: with three selected and the second failing,
                  // the first disappears and the third stays.
                  emitter.onError(new ServerException(""));
                  return;
                }
              }
            }
            // One empty string marks success after every selected file is gone.
            emitter.onNext("");
            emitter.onComplete();
          })).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
        @Override public void onSubscribe(Disposable d) {
        }

        @Override public void onNext(String result) {
          onDeleteSuccess(result);
        }

        /**
         * 删除成功要做的工作
         * @param result 空字符串
         */
        void onDeleteSuccess(String result) {
          ToastUtil.showToast(DownloadPictureActivity.this, getString(R.string.delete_success));
          //更新列表
          adapter.notifyDataSetChanged();
        }

        @Override public void onError(Throwable e) {
          ToastUtil.showToast(DownloadPictureActivity.this, getString(R.string.delete_failure));
        }

        @Override public void onComplete() {
        }
      });
    });
    dialog.show();
  };

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      this.finish();
    }
    return true;
  }

  /**
   * 设置照片显示相关的Adapter
   */
  private void setupAdapter() {
    // This list is passed to the adapter as its data, so pictures and adapter.getData() are the
    // same list.
    pictures = new ArrayList<>();
    adapter =
        new BaseQuickAdapter<SelectableItem, BaseViewHolder>(R.layout.download_picture_item,
            pictures) {
          @Override protected void convert(BaseViewHolder helper, SelectableItem item) {
            Glide.with(mContext)
                .load(item.getPath())
                .apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).override(200, 338))
                .into((ImageView) helper.getView(R.id.iv_image));

            // Routes image taps to the item-child listener registered below.
            helper.addOnClickListener(R.id.iv_image);
            helper.setVisible(R.id.cb_delete, editing);
            CheckBox cbDelete = helper.getView(R.id.cb_delete);
            cbDelete.setChecked(item.isSelected());
            // A direct checkbox tap writes the new state to the item at the holder's current
            // position.
            cbDelete.setOnCheckedChangeListener((buttonView, isChecked) -> {
              mData.get(helper.getAdapterPosition()).setSelected(isChecked);
            });
          }
        };
    // Three columns per row.
    recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    recyclerView.setAdapter(adapter);
    //点击事件
    adapter.setOnItemChildClickListener((adapter1, view, i) -> {
      // In edit mode a tap flips that item's selection and rebinds only that cell.
      if (editing) {
        boolean isSelected = adapter.getData().get(i).isSelected();
        adapter.getData().get(i).setSelected(!isSelected);//取反，多选
        adapter1.notifyItemChanged(i);//只刷新当前项
        //如果有项没有被选中，就把按钮文字改为“全选”
        boolean unSelected = true;//最初默认所有项被选中
        for (SelectableItem info : adapter.getData()) {
          if (!info.isSelected()) {
            unSelected = false;
            break;//有一个没有被选中，就认为不是所有项都被选中
          }
        }
        deletePopup.setCheckText(getString(unSelected ? R.string.inverse : R.string.select_all));
      } else {
        //显示信息
        List<SelectableItem> datas = adapter.getData();
        //把所有图片路径和点击的位置传递过去
        List<String> path = new ArrayList<>();
        for (SelectableItem info : datas) {
          path.add(info.getPath());
        }
        // Opens the viewer with every path and the tapped index, using request code 272.
        Intent intent = new Intent(this, com.zenronix.image.custom.imageDialog.component.ShowImagesDialog.class);
        intent.putExtra("index", i);
        intent.putStringArrayListExtra("pic_data", (ArrayList<String>) path);
        startActivityForResult(intent, 272);
      }
    });
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a result of 273 for request 272 triggers a redraw of the grid.
    if (requestCode == 272 && resultCode == 273) {
      adapter.notifyDataSetChanged();
    }
  }

  //监听返回键，删除弹窗显示时先关闭弹窗并退出删除模式
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    // While the popup shows, back leaves edit mode just as the icon would, and the key is
    // consumed.
    if (keyCode == KeyEvent.KEYCODE_BACK
        && deletePopup != null
        && deletePopup.isShowing()) {
      resetSelection();
      deletePopup.dismiss();
      deleteIcon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_title_delete));
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  //载入已有的图片,并将其添加到pictures中
  private void loadPictures() {
    // list() returns null when the directory is missing or cannot be read, and that case shows the
    // toast. An empty directory gives an empty array: no toast and an empty grid.
    String[] picList = new File(CropFileUtil.getCropDirPath()).list();
    if (picList != null) {
      for (String pic : picList) {
        // The entries are bare names, so the directory path is joined on. The order is whatever
        // the file system returns.
        pictures.add(new SelectableItem(CropFileUtil.getCropDirPath() + "/" + pic, false));
      }
      adapter.notifyDataSetChanged();
    } else {
      //照片不存在，提示用户
      ToastUtil.showToast(this, getString(R.string.no_download));
    }
  }
}
