/*
 * Shows an action sheet for a PDF file with six rows: rename, delete, location, more, the
 * ll_wx_share row and open. All rows share one click listener that passes the clicked view's id to
 * dispatch, which calls the matching PDFListener method with this dialog as its argument.
 */
package com.calrivan.health.widget.dialog;

import android.view.View;
import android.widget.LinearLayout;

import com.calrivan.health.R;

public class PDFDialog extends BaseDialog {

    private PDFListener mListener;

    public void setListener(PDFListener listener) {
        mListener = listener;
    }

    /**
     * Each callback receives the dialog that raised it.
     */
    public interface PDFListener {

        void onRename(PDFDialog dialog);

        void onDel(PDFDialog dialog);

        void onLocation(PDFDialog dialog);

        void onMore(PDFDialog dialog);

        void onWx(PDFDialog pdfDialog);

        void onOpen(PDFDialog dialog);
    }

    @Override
    protected void initView(View content) {

    }

    @Override
    protected View insertContentView() {
        View view = View.inflate(getContext(), R.layout.include_pdf_use, null);
        LinearLayout llRename = (LinearLayout) view.findViewById(R.id.ll_rename);
        LinearLayout llDel = (LinearLayout) view.findViewById(R.id.ll_del);
        LinearLayout llLocation = (LinearLayout) view.findViewById(R.id.ll_location);
        LinearLayout llMore = (LinearLayout) view.findViewById(R.id.ll_more);
        LinearLayout llWx = (LinearLayout) view.findViewById(R.id.ll_wx_share);
        LinearLayout llOpen = (LinearLayout) view.findViewById(R.id.ll_open);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatch(v.getId());
            }
        };
        // Each row needs to be listed here to get the click listener, and dispatch needs a
        // matching case for its id.
        View[] views = {llRename, llDel, llLocation, llMore, llWx, llOpen};
        for (View v : views) {
            v.setOnClickListener(listener);
        }
        return view;
    }

    /**
     * With no listener set, taps do nothing; an id that matches no case is ignored.
     */
    private void dispatch(int operation) {
        if (mListener == null)
            return;
        switch (operation) {
            case R.id.ll_rename:
                mListener.onRename(this);
                break;
            case R.id.ll_del:
                mListener.onDel(this);
                break;
            case R.id.ll_location:
                mListener.onLocation(this);
                break;
            case R.id.ll_more:
                mListener.onMore(this);
                break;
            case R.id.ll_wx_share:
                mListener.onWx(this);
                break;
            case R.id.ll_open:
                mListener.onOpen(this);
                break;
        }
    }

    @Override
    protected boolean hideMenu() {
        return true;
    }

    @Override
    protected String getConfirmContent() {
        return "";
    }
}
