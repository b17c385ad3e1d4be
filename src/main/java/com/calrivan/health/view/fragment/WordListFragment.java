/*
 * Lists PDF files found under a FoodPairing folder in external storage, newest first, and lets the
 * user open, rename, delete, locate or share each one. getData scans the folder on a background
 * thread on every resume and on retry. It then refills the shared data list on the UI thread, sets
 * the parent's empty or success state and refreshes the adapter. Each row opens a PDFDialog whose
 * callbacks act on that row's File. Rename and delete change the file on disk, update DataDBHelper
 * and rescan. An optional filterName argument narrows the scan through DataDBHelper.
 */
package com.calrivan.health.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cazaea.sweetalert.SweetAlertDialog;
import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.CustomerBean;
import com.calrivan.health.db.DataDBHelper;
import com.calrivan.health.interfaces.OnMultiClickListener;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 我的文档
 */

public class WordListFragment extends NetFragment {


    /**
     * Set by the generated view binder and nulled again on unbind; getData checks it for null
     * before touching the adapter.
     */
    RecyclerView mRv;

    /**
     * The empty default means no filtering, because getFileList queries DataDBHelper only when
     * this is non-empty.
     */
    String filterName = "";  //过滤
    /**
     * Backs the adapter and is changed only on the UI thread inside getData; the rename dialog
     * also reads it to detect duplicate names.
     */
    private List<File> data = new ArrayList<>();

    @Override
    protected void prepareData() {
        super.prepareData();
        // A missing or empty filterName argument leaves the filter at its empty default.
        if (getArguments() != null) {
            String name = getArguments().getString("filterName");
            if (!TextUtils.isEmpty(name)) {
                this.filterName = name;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_word;
    }

    @Override
    protected void initView(View v) {
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is given this data list instance, so getData refills the same list in place
        // and then notifies, rather than replacing it.
        mRv.setAdapter(new CommonAdapter<File>(getContext(), R.layout.item_my_word, data) {
            @Override
            protected void convert(ViewHolder viewHolder, final File file, int position) {
                // replace strips every occurrence of .pdf, so plan.pdf shows as plan; the same
                // stripping is used for dialog titles and for the duplicate check.
                viewHolder.setText(R.id.tv_word_name, file.getName().replace(".pdf", ""));
                viewHolder.setText(R.id.tv_word_time, DateUtil.format(new Date(file.lastModified()), "yyyy-MM-dd"));
                viewHolder.setOnClickListener(R.id.ll_word, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each click builds a new dialog whose callbacks all act on this row's
                        // file, captured through the final parameter.
                        PDFDialog pdfDialog = new PDFDialog();
                        pdfDialog.setTitle(file.getName().replace(".pdf", ""));
                        pdfDialog.setListener(new PDFDialog.PDFListener() {
                            @Override
                            public void onRename(final PDFDialog dialog) {
                                dialog.dismiss();
                                EditDialog modifyDialog = new EditDialog();
                                // The edit box is prefilled with the current name without its
                                // extension, and the confirmed name gets .pdf appended when the
                                // file is renamed.
                                modifyDialog.setPreData(file.getName().replace(".pdf", "")).setTitle("文档重命名").setListener(new BaseDialog.SimpleListener() {
                                    @Override
                                    public void onConfirm(BaseDialog dialog, String content) {
                                        if (TextUtils.isEmpty(content)) {
                                            ToastUtil.show("文件名为空，无法重命名");
                                            return;
                                        }
                                        if (!checkName(content)) {
                                            ToastUtil.show("包含特殊字符，无法重命名");
                                            return;
                                        }
                                        // Every listed file is compared, this one included, so
                                        // confirming the unchanged name is also rejected as a
                                        // duplicate.
                                        for (File f : data) {
                                            if (f.getName().replace(".pdf", "").equals(content)) {
                                                ToastUtil.show("已有同名文件，无法重命名");
                                                return;
                                            }
                                        }
                                        // Captured before renaming so the database update receives
                                        // both the old file name and the new one.
                                        String preName = file.getName();
                                        if (chageFileName(file.getAbsolutePath(), content)) {
                                            DataDBHelper.getInstance().renameFile(preName, content + ".pdf");
                                            getData();
                                        } else {
                                            ToastUtil.show("重命名失败，未知错误");
                                        }
                                        // The validation failures above return early and leave the
                                        // edit dialog open; only an attempted rename closes it.
                                        dialog.dismiss();
                                    }
                                });
                                DialogUtil.show(modifyDialog, getActivity().getSupportFragmentManager());
                            }

                            @Override
                            public void onDel(final PDFDialog dialog) {
                                DialogUtil.showWarnDialog(getContext(), "确定删除该文档吗？", new Runnable() {
                                    @Override
                                    public void run() {
                                        // If the file is already gone, nothing happens and the
                                        // dialog stays open.
                                        if (file.exists()) {
                                            if (file.delete()) {
                                                // The database entry is removed only after the
                                                // delete on disk succeeds.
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
                                // Opens the file straight away, skipping the installed-viewer
                                // check that onOpen does.
                                dialog.dismiss();
                                openFile(file);
                            }

                            @Override
                            public void onWx(PDFDialog dialog) {
                                shareWx2(file);
                            }

                            @Override
                            public void onOpen(PDFDialog dialog) {
                                dialog.dismiss();
                                String dZPackageName = "cn.wps.moffice_eng";
                                // If this package is absent, a warning is shown first, but
                                // Continue still opens the file with whatever handles PDFs.
                                boolean isAppInstalled = isApplicationAvilible(getContext(), dZPackageName);
                                if (isAppInstalled) {
                                    openFile(file);
                                } else {
                                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE);
                                    sweetAlertDialog.setTitleText("手机可能无法打开PDF").setContentText("推荐安装WPS查看pdf文档").setConfirmText("继续").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                            openFile(file);
                                        }
                                    }).setCancelText("取消").setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                        }
                                    }).show();
                                }

                            }
                        });
                        DialogUtil.show(pdfDialog, getActivity().getSupportFragmentManager());
                    }
                });
            }
        });
    }


    private void getData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The scan root is the FoodPairing folder directly under external storage, and
                // getFileList walks its subfolders recursively.
                String rootPath = Environment.getExternalStorageDirectory() + "/FoodPairing/";
                final List<File> fileList = new ArrayList<>();
                getFileList(filterName, fileList, rootPath);
                if (fileList.size() > 1) {
                    // Sorts newest first. For example, if o1 was modified at 1000 and o2 at 2000,
                    // diff is 1000 and 1 is returned, so o2 comes first. Returning only the sign
                    // avoids the overflow that casting the long difference to int could cause.
                    Collections.sort(fileList, new Comparator<File>() {
                        @Override
                        public int compare(File o1, File o2) {
                            long diff = o2.lastModified() - o1.lastModified();
                            if (diff > 0) {
                                return 1;
                            } else if (diff < 0) {
                                return -1;
                            } else {
                                return 0;
                            }
                        }
                    });
                }
                // Skips the update if the view is already unbound. The check is repeated on the UI
                // thread because the fragment may unbind between posting and running.
                if (mRv != null && mRv.getAdapter() != null) {
                    ThreadUtil.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mRv == null || mRv.getAdapter() == null) {
                                return;
                            }
                            data.clear();
                            data.addAll(fileList);
                            // An empty result switches the parent's state display to VOID, and
                            // anything else to SUCCESS.
                            onNet(data.size() == 0 ? NetStateModule.StateCode.VOID : NetStateModule.StateCode.SUCCESS);
                            mRv.getAdapter().notifyDataSetChanged();
                        }
                    });
                }
            }
        }).start();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rescans on every resume, so changes made while the fragment was hidden appear on return.
        getData();
    }


    /**
     * 判断是否安装目标应用
     */
    public boolean isApplicationAvilible(Context context, String appPackageName) {
        // Returns true only if some installed package name exactly equals appPackageName. A null
        // list, or any exception from the package manager, yields false.
        PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // 获取所有已安装程序的包信息
        try {
            List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
            if (pinfo != null) {
                boolean isI = false;
                try {
                    for (int i = 0; i < pinfo.size(); i++) {
                        if (appPackageName.equals(pinfo.get(i).packageName)) {
                            isI = true;
                        }
                    }
                } catch (Exception e) {
                    // keep the result found so far
                }
                return isI;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    //判断重命名的字符是否含有非法
    private boolean checkName(String string) {
        // Any of these nine characters rejects the name, so a/b fails on the slash. All other
        // characters pass, leading dots included.
        String[] regex = {"\\", "/", ":", "*", "?", "\"", "<", ">", "|"};
        for (String r : regex) {
            if (string.contains(r)) {
                return false;
            }
        }
        return true;
    }

    //修改本地文件名
    public boolean chageFileName(String path, String newName) {
        File file = new File(path);
        // Keeps the directory and the original extension. For /x/FoodPairing/plan.pdf with newName
        // menu, the prefix runs through the last slash and the suffix starts at the last dot,
        // giving /x/FoodPairing/menu.pdf.
        String newPath = path.substring(0, path.lastIndexOf("/") + 1) + newName + path.substring(path.lastIndexOf("."), path.length());
        File newName_file = new File(newPath);
        // renameTo reports failure by returning false, which the rename dialog turns into an error
        // toast.
        return file.renameTo(newName_file);
    }


    private void openFile(File file) {// 打开指定路径的文件
        if (file.exists()) {
            try {
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(getContext(), "com.calrivan.health.fileProvider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // Gives the receiving viewer read access to the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(uri, "application/pdf");
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show("无法打开该文档，请安装可查看PDF的应用");
            }

        } else {
            Toast.makeText(getContext(), "文件不存在或已被删除", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取指定目录下所有文件
     */
    public static void getFileList(String filterName, List<File> target, String path) {
        File root = new File(path);
        File[] files = root.listFiles();
        // listFiles returns null for a missing or unreadable path, so a nonexistent root just adds
        // nothing.
        if (files == null || files.length <= 0) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                //如果是文件夹，递归搜索
                getFileList(filterName, target, f.getAbsolutePath());
            } else if (f.getName().toLowerCase().endsWith(".pdf")) {
                target.add(f);
            }
        }
        // This runs at every recursion level on the list gathered so far, passing it to
        // DataDBHelper.queryFile together with the filter name.
        if (!TextUtils.isEmpty(filterName)) {
            DataDBHelper.getInstance().queryFile(target, filterName);
        }
    }


    public void shareWx2(File file) {
        WXFileObject fileObject = new WXFileObject();
        // Caps the shared file at 10 * 1024 * 1024 = 10485760 bytes.
        fileObject.setContentLengthLimit(10 * 1024 * 1024);
        fileObject.setFilePath(file.getAbsolutePath());

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = fileObject;
        // The title combines a fixed prefix, the stored customer's name and the file's
        // modification date, and always ends in .pdf.
        msg.title = "禾田营养配餐方案  " + Global.getDataManager().getData(CustomerBean.class).name + DateUtil.format(new Date(file.lastModified())) + ".pdf";

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Tags the request with "file" followed by the current milliseconds.
        req.transaction = buildTransaction("file");
        req.message = msg;
        // Sends the file to a WeChat chat session.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        Global.getInstance().getWxPayApi("YOUR_WX_APP_ID").sendReq(req);
    }


    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 80 has no effect. When needRecycle is set, the
        // bitmap is recycled after compressing and must not be used afterwards.
        bmp.compress(Bitmap.CompressFormat.PNG, 80, output);
        if (needRecycle) {
            bmp.recycle();
        }

        // The bytes are copied out before close, so a failure while closing cannot affect the
        // returned array.
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    private String buildTransaction(final String type) {
        // A null type yields just the millisecond count; otherwise the count is appended to the
        // type.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    protected View.OnClickListener getReNetListener() {
        // Retry from the parent's state view reruns the folder scan through getData.
        return new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                getData();
            }
        };
    }
}
