package com.calrivan.health.utils;

import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes one PDF page per view: the laid-out pages themselves, or the image views holding their
 * snapshots. Each page is A4 wide (595 pt) and keeps its view's aspect ratio.
 */
public class PdfUtil {
    private static final int PAGE_WIDTH = 595;

    /**
     * Pages come from layouts, then from images; either list may be null. The stream is closed at
     * the end.
     */
    public static void createPdf(List<RelativeLayout> layouts, List<ImageView> images, OutputStream out) {
        List<View> pages = new ArrayList<>();
        if (layouts != null) pages.addAll(layouts);
        if (images != null) pages.addAll(images);
        PdfDocument document = new PdfDocument();
        try {
            for (int i = 0; i < pages.size(); i++) {
                View view = pages.get(i);
                if (view.getWidth() <= 0 || view.getHeight() <= 0) continue;
                float scale = (float) PAGE_WIDTH / view.getWidth();
                PdfDocument.PageInfo info = new PdfDocument.PageInfo.Builder(PAGE_WIDTH,
                        Math.round(view.getHeight() * scale), i + 1).create();
                PdfDocument.Page page = document.startPage(info);
                Canvas canvas = page.getCanvas();
                canvas.scale(scale, scale);
                view.draw(canvas);
                document.finishPage(page);
            }
            document.writeTo(out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            document.close();
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
