/*
 * Lists the PDF files found recursively under the FoodPairing folder on external storage, newest
 * first, and offers actions for each file through a dialog. Each onResume scans on a background
 * pool thread, then copies the result into the list the RecyclerView adapter shares and refreshes
 * it on the UI thread. Tapping a row opens a PDFDialog whose callbacks rename, delete, show the
 * path, open the file in another app, or share it. Rename and delete also update DataDBHelper
 * records and rescan. A non-empty filterName intent extra switches the title to the current
 * customer's reports and is passed to the database query during the scan.
 */
package com.calrivan.health.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import com.cazaea.sweetalert.SweetAlertDialog;
import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.CustomerBean;
import com.calrivan.health.db.DataDBHelper;
import com.calrivan.health.utils.Constants;
import com.calrivan.health.utils.DateUtil;
import com.calrivan.health.utils.DialogUtil;
import com.calrivan.health.utils.ThreadUtil;
import com.calrivan.health.utils.ToastUtil;
import com.calrivan.health.widget.NetStateModule;
import com.calrivan.health.widget.dialog.BaseDialog;
import com.calrivan.health.widget.dialog.EditDialog;
import com.calrivan.health.widget.dialog.PDFDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class WordListActivity extends GroundActivity {

    /**
     * Empty means no filtering. prepareData sets it from the "filterName" intent extra, and it
     * decides both the toolbar title and whether getFileList queries the database.
     */
    String filterName = "";

    @Bind(R.id.rv)
    RecyclerView mRv;

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // Reads filterName, so the customer title appears only if prepareData has already set the
        // field. With a filter it shows the current CustomerBean's name plus a report suffix;
        // getData later replaces the title with one that shows the file count.
        setToolbarTitle(!TextUtils.isEmpty(filterName) ? Global.getDataManager().getData(CustomerBean.class).name + "的报表" : "本地文档");
    }

    @Override
    protected void prepareData() {
        super.prepareData();
        String stringExtra = getIntent().getStringExtra("filterName");

        // An absent or empty extra keeps the default empty string, so filterName is never null.
        if(!TextUtils.isEmpty(stringExtra)) {
            filterName = stringExtra;
        }
    }

    /**
     * The adapter is given this same list instance in initView. The list changes only on the UI
     * thread, and each change is followed by notifyDataSetChanged.
     */
    private List<File> data = new ArrayList<>();

    private void getData() {
        // Scanning the directory tree and sorting run on a pool thread, which keeps disk access
        // off the UI thread.
        ThreadUtil.getNormalPool().execute(new Runnable() {
            @Override
            public void run() {
                String wordPath = Environment.getExternalStorageDirectory() + "/FoodPairing/";

                // Files are collected into a fresh list instead of data, so the adapter never sees
                // a half-filled list while the scan runs.
                final List<File> result = new ArrayList<>();
                getFileList(filterName, result, wordPath);
                //排序
                Collections.sort(result, new Comparator<File>() {
                    @Override
                    public int compare(File f1, File f2) {
                        // Sorts by modification time, newest first. With f1 at 1000 ms and f2 at
                        // 2000 ms, diff is 1000, so 1 is returned and f1 sorts after f2. Only the
                        // sign of the long difference is used.
                        long diff = f2.lastModified() - f1.lastModified();
                        if (diff > 0)
                            return 1;
                        else if (diff == 0)
                            return 0;
                        else return -1;
                    }
                });
                // Results are dropped if mRv or its adapter is not there, for example before
                // initView has set the adapter or after unbind has cleared mRv.
                if (mRv != null && mRv.getAdapter() != null) {
                    ThreadUtil.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            data.clear();
                            data.addAll(result);
                            // An empty result shows the VOID state; any files give SUCCESS.
                            onNet(data.size() == 0 ? NetStateModule.StateCode.VOID : NetStateModule.StateCode.SUCCESS);
                            mRv.getAdapter().notifyDataSetChanged();

                            setToolbarTitle("本地文档(" + data.size() + ")");
                        }
                    });

                }


            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rescanning on every resume picks up files that were added, renamed or deleted while the
        // activity was in the background.
        getData();
    }

    @Override
    protected void initView(boolean restored) {
        findViewById(R.id.tv_void_button).setVisibility(View.GONE);

        mRv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is bound directly to data, so refreshing the list means changing that list
        // in place, not replacing it.
        mRv.setAdapter(new CommonAdapter<File>(this, R.layout.item_my_word, data) {
            @Override
            protected void convert(final ViewHolder holder, final File file, final int i) {

                // replace removes every ".pdf" occurrence and is case-sensitive, so a name ending
                // in ".PDF" is shown with its extension.
                holder.setText(R.id.tv_word_name, file.getName().replace(".pdf", ""));
                holder.setText(R.id.tv_word_time, DateUtil.format(new Date(file.lastModified()), "yyyy/MM/dd"));
                holder.setOnClickListener(R.id.ll_word, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PDFDialog dialog = new PDFDialog();
                        dialog.setTitle(file.getName().replace(".pdf", ""));
                        dialog.setListener(new PDFDialog.PDFListener() {
                            @Override
                            public void onRename(final PDFDialog dialog) {
                                dialog.dismiss();

                                EditDialog editDialog = new EditDialog();
                                editDialog.setPreData(file.getName().replace(".pdf", ""))
                                        .setTitle("文档重命名").
                                        setListener(new BaseDialog.SimpleListener() {
                                    @Override
                                    public void onConfirm(BaseDialog dialog, String content) {
                                        // The checks run in order: empty name, forbidden
                                        // characters, then a clash with a listed name. Each
                                        // failure shows a toast and returns without dismissing the
                                        // edit dialog.
                                        if (TextUtils.isEmpty(content)) {
                                            ToastUtil.show("文件名为空，无法重命名");
                                            return;
                                        }
                                        if (!checkName(content)) {
                                            ToastUtil.show("包含特殊字符，无法重命名");
                                            return;
                                        }
                                        // Compares against data, so only files from the last scan
                                        // count, using the same ".pdf"-stripped form the list
                                        // shows. Entering the current name also counts as a clash.
                                        for (File f : data) {
                                            if (f.getName().replace(".pdf", "").equals(content)) {
                                                ToastUtil.show("已有同名文件，无法重命名");
                                                return;
                                            }

                                        }
                                        String oldName = file.getName();
                                        // The database record is renamed only after the file
                                        // rename succeeds, keyed by the old and new full file
                                        // names. getData then refreshes the list.
                                        if (chageFileName(file.getAbsolutePath(), content)) {
                                            DataDBHelper.getInstance().renameFile(oldName, content + ".pdf");
                                            getData();
                                        } else {
                                            ToastUtil.show("重命名失败，未知错误");
                                        }
                                        // Reached whether or not renameTo succeeded; only the
                                        // earlier validation failures keep the edit dialog open.
                                        dialog.dismiss();

                                    }
                                });
                                DialogUtil.show(editDialog, getSupportFragmentManager());


                            }

                            @Override
                            public void onDel(final PDFDialog dialog) {
                                // Deletion waits for the warning dialog's confirmation. On success
                                // the database entry for the file name is removed, the action
                                // dialog is closed and the list is rescanned. If the file no
                                // longer exists, nothing happens.
                                DialogUtil.showWarnDialog(WordListActivity.this, "确定删除该文档吗？", new Runnable() {
                                    @Override
                                    public void run() {
                                        if (file.exists()) {
                                            boolean suc = file.delete();
                                            if (suc) {
                                                DataDBHelper.getInstance().delFile(file.getName());
                                                dialog.dismiss();
                                                getData();
                                            } else {
                                                ToastUtil.show("删除失败，请关闭使用该文件的所有进程");
                                            }
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onLocation(PDFDialog dialog) {
                                ToastUtil.show(file.getAbsolutePath());
                            }

                            @Override
                            public void onMore(PDFDialog dialog) {
                                dialog.dismiss();
                                openFile(file);
                            }

                            @Override
                            public void onWx(PDFDialog dialog) {
                                // The action dialog stays open after sharing, unlike in the open
                                // actions.
                                shareWx2(file);
                            }

                            @Override
                            public void onOpen(PDFDialog dialog) {

                                dialog.dismiss();
                                // Checks for one specific viewer package. When it is absent, a
                                // warning lets the user either continue to openFile anyway or
                                // cancel.
                                boolean hasApp = isApplicationAvilible(WordListActivity.this, "cn.wps.moffice_eng");
                                if (hasApp) {
                                    openFile(file);
                                } else {
                                    new SweetAlertDialog(WordListActivity.this, SweetAlertDialog.WARNING_TYPE)
                                            .setTitleText("手机可能无法打开PDF")
                                            .setContentText("推荐安装WPS查看pdf文档")
                                            .setConfirmText("继续")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismiss();

                                                    openFile(file);
                                                }
                                            })
                                            .setCancelText("取消")
                                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismiss();

                                                }
                                            })
                                            .show();

                                }
                            }
                        });
                        DialogUtil.show(dialog, getSupportFragmentManager());
                    }
                });
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_word;
    }

    /**
     * 判断手机上是否安装了指定的软件
     *
     * @param context
     * @param packageName 如果要判断安装了facebook则传入com.facebook.katana
     * @return true表示安装了该软件
     */
    public boolean isApplicationAvilible(Context context, String packageName) {

        // Walks the list from getInstalledPackages(0) and returns true on the first exact
        // package-name match. A null list gives false.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (packageName.equals(pinfo.get(i).packageName))
                    return true;
            }
        }

        return false;
    }

    private boolean checkName(String s) {
        // A name containing any of these nine characters is rejected; for example, "a/b" fails on
        // the slash.
        String[] checks = {"\\", "/", ":", "*", "?", "\"", "<", ">", "|"};
        for (String check : checks) {
            if (s.contains(check)) {
                return false;
            }
        }
        return true;
    }

    public boolean chageFileName(String pathOldname, String pathNewname) {
        File file = new File(pathOldname);
        // Keeps the directory, including its trailing slash, and the original extension from the
        // last dot. For example, "/x/FoodPairing/old.pdf" with "new" becomes
        // "/x/FoodPairing/new.pdf". The method returns the result of renameTo.
        String oldPath = pathOldname.substring(0, pathOldname.lastIndexOf("/") + 1);
        String path2 = oldPath + pathNewname + pathOldname.substring(pathOldname.lastIndexOf("."), pathOldname.length());
        File file2 = new File(path2);
        return file.renameTo(file2);
    }


    private void openFile(File f) {
        if (f.exists()) {
            try {
                Uri uri;
                if (Build.VERSION.SDK_INT >= 24) {
                    uri = FileProvider.getUriForFile(this, Constants.FILE_PROVIDER, f);
                } else {
                    uri = Uri.fromFile(f);
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The read grant lets the receiving app open the content URI, and NEW_TASK starts
                // the viewer in its own task.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(uri, "application/pdf");
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show("无法打开该文件，请安装可查看PDF的应用");

            }
        } else {
            Toast.makeText(this, "文件不存在或已被删除", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * 根据路径，递归收集路径下所有.pdf文件
     *
     * @param filterName 不为空时按该名称在数据库中筛选
     * @param list       children
     * @param strPath    路径
     */
    public static void getFileList(String filterName, List<File> list, String strPath) {
        File dir = new File(strPath);
        // listFiles returns null for a path that is not a readable directory. That case and an
        // empty folder end this level with nothing added.
        File[] files = dir.listFiles(); // 该文件目录下文件全部放入数组
        if (files == null || files.length == 0) return;

        for (File file : files) { // 判断是文件还是文件夹
            if (file.isDirectory()) {
                getFileList(filterName, list, file.getAbsolutePath()); // 递归遍历子目录
            } else {
                String strFileName = file.getName();
                // Matching is case-insensitive, so both .pdf and .PDF files are collected.
                if (strFileName.toLowerCase().endsWith(".pdf")) {
                    list.add(file);
                }
            }
        }
        // Runs after each directory's files have been added, including inside recursive calls. It
        // passes the list accumulated so far, together with filterName, to DataDBHelper.queryFile.
        if (!TextUtils.isEmpty(filterName)) {
            DataDBHelper.getInstance().queryFile(list, filterName);
        }
    }

    public void shareWx2(File file) {
        WXFileObject fileObject = new WXFileObject();
        // Caps the content length at 10485760 bytes, which is 10 × 1024 × 1024.
        fileObject.setContentLengthLimit(10485760);
        fileObject.setFilePath(file.getAbsolutePath());

        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = fileObject;
        // The title joins a fixed label, the current customer's name and the file's formatted
        // modification time.
        mediaMessage.title = "禾康营养配餐方案  " + Global.getDataManager().getData(CustomerBean.class).name + DateUtil.format(new Date(file.lastModified()));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("file");
        req.message = mediaMessage;
        // Sends the file to a chat session.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // The request is sent through the API object that Global returns for Constants.AppKId_WX.
        Global.getInstance().getWxPayApi(Constants.AppKId_WX).sendReq(req);
    }

    private String buildTransaction(final String type) {
        // Appends the current time in milliseconds to the type, giving "file" followed by the
        // millisecond count, so the id changes from one request to the next. A null type gives the
        // bare timestamp.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


}
