/*
 * Shows the JPEG reports found under a folder on external storage as a newest-first list,
 * optionally limited to names containing a filter passed in the fragment arguments. prepareData
 * reads the filter, initView attaches an adapter that renders the shared data list, and both
 * onResume and the retry listener call getData. getData scans and sorts on a worker pool, then on
 * the UI thread swaps the list contents, reports the empty or success state and refreshes the
 * adapter. Tapping a row opens LogReportActivity with that image's absolute path.
 */
package com.calrivan.health.view.fragment;

import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrivan.health.R;
import com.calrivan.health.interfaces.OnMultiClickListener;
import com.calrivan.health.utils.DateUtil;
import com.calrivan.health.utils.ThreadUtil;
import com.calrivan.health.view.activity.LogReportActivity;
import com.calrivan.health.widget.NetStateModule;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * @description 报告列表
 */

public class ReportListFragment extends NetFragment {

    /**
     * Empty means no filter; it is set from the arguments in prepareData and read by the
     * background scan.
     */
    String filterName = "";
    RecyclerView mRv;
    /**
     * The adapter renders this same list instance, so it is only cleared and refilled, never
     * replaced.
     */
    private List<File> data = new ArrayList<>();

    /**
     * Walks strPath depth first, appending each file whose lowercased name ends in .jpg and, when
     * filterName is non-empty, whose original name contains it case-sensitively; e.g. filter abc
     * takes Report_abc.JPG but not Report_ABC.jpg. A missing or unreadable directory gives null
     * from listFiles and adds nothing.
     */
    public static void getFileList(String filterName, List<File> fileList, String strPath) {
        File dir = new File(strPath);
        File[] files = dir.listFiles(); // 该文件目录下文件全部放入数组
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File fileName = files[i];
                if (fileName.isDirectory()) {
                    getFileList(filterName ,fileList, fileName.getAbsolutePath());
                } else {
                    String name = fileName.getName().toLowerCase();
                    if (name.endsWith(".jpg")) {
                        if (TextUtils.isEmpty(filterName)) {
                            fileList.add(files[i]);
                        } else {
                            if (files[i].getName().contains(filterName)) {
                                fileList.add(files[i]);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected View.OnClickListener getReNetListener() {
        return new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                getData();
            }
        };
    }

    @Override
    protected void prepareData() {
        super.prepareData();
        if (getArguments() != null) {
            // A missing or empty argument keeps the default empty filter.
            String filterName = getArguments().getString("filterName");
            if (!TextUtils.isEmpty(filterName)) {
                this.filterName = filterName;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_word;
    }

    @Override
    protected void initView(View view) {
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.setAdapter(new CommonAdapter<File>(getContext(), R.layout.item_my_report, data) {
            @Override
            protected void convert(ViewHolder holder, final File file, int position) {
                // Only a lowercase .jpg is stripped, so a file named a.JPG is shown with its
                // extension.
                holder.setText(R.id.tv_word_name, file.getName().replace(".jpg", ""));
                holder.setText(R.id.tv_word_time, DateUtil.format(new Date(file.lastModified()), "yyyy-MM-dd"));
                holder.setOnClickListener(R.id.ll_word, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), LogReportActivity.class);
                        intent.putExtra("imgFile", file.getAbsolutePath());
                        startActivity(intent);
                    }
                });
            }
        });
    }

    private void getData() {
        ThreadUtil.getNormalPool().execute(new Runnable() {
            @Override
            public void run() {
                String path = Environment.getExternalStorageDirectory() + "/FoodPairing/GLReports";
                final List<File> files = new ArrayList<>();
                getFileList(filterName, files, path);
                if (files.size() > 1) {
                    // Orders newest first; the comparator returns only the sign of the long
                    // difference instead of casting that difference to int.
                    Collections.sort(files, new Comparator<File>() {
                        @Override
                        public int compare(File o1, File o2) {
                            long diff = o2.lastModified() - o1.lastModified();
                            if (diff > 0) {
                                return 1;
                            }else if (diff == 0) {
                                return 0;
                            } else {
                                return -1;
                            }
                        }
                    });
                }
                // Skips posting when the list was never set up or has already been unbound.
                if (mRv != null && mRv.getAdapter() != null) {
                    ThreadUtil.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because the view can be unbound between the post and
                            // this run.
                            if (mRv == null || mRv.getAdapter() == null) {
                                return;
                            }
                            data.clear();
                            data.addAll(files);
                            // An empty result shows the void state instead of a blank list.
                            onNet(data.size() == 0 ? NetStateModule.StateCode.VOID: NetStateModule.StateCode.SUCCESS);
                            mRv.getAdapter().notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rescans on every resume so reports written elsewhere appear on return.
        getData();
    }
}
