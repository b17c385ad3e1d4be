/*
 * Renders each view into a bitmap over white, compresses it to JPEG and builds a PDF 1.4 file in a
 * memory buffer. The catalog is object 1 and the page tree is object 2. Each page then adds three
 * objects in order: the page, its content stream and its image. Byte offsets are recorded as
 * objects are written, so the cross-reference table can be built at the end. The whole file is
 * copied to out in one step, and out is closed.
 */
package com.calrivan.health.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Writes one PDF page per view: the laid-out pages themselves (the high-definition report), or the
 * image views holding their snapshots (the smaller one). Each view is drawn into a JPEG that fills
 * an A4-wide page (595 pt) of the view's aspect ratio.
 */
public class PdfUtil {
    /**
     * Page width in PDF points; each page's height is scaled from its view's aspect ratio.
     */
    private static final int PAGE_WIDTH = 595;

    /**
     * Pages come from layouts, then from images; either list may be null. The stream is closed at
     * the end; a failed write is thrown to the caller.
     */
    public static void createPdf(List<RelativeLayout> layouts, List<ImageView> images, OutputStream out) throws IOException {
        // Layouts come first, so their pages come before the image pages.
        List<View> pages = new ArrayList<>();
        if (layouts != null) pages.addAll(layouts);
        if (images != null) pages.addAll(images);
        // Only whether layouts is non-null picks the quality, so a non-null empty layouts list
        // still gives the images 95.
        int quality = layouts != null ? 95 : 75;
        try {
            // Buffering the file lets pdf.size() serve as the byte offset of the next object.
            ByteArrayOutputStream pdf = new ByteArrayOutputStream();
            // One entry per object in object-number order: index i holds the offset of object i +
            // 1.
            List<Integer> offsets = new ArrayList<>();
            StringBuilder kids = new StringBuilder();
            List<byte[]> jpegs = new ArrayList<>();
            List<int[]> sizes = new ArrayList<>();
            for (View view : pages) {
                // Views not yet laid out are skipped, because createBitmap rejects a zero size;
                // skipped views take no object numbers.
                if (view.getWidth() <= 0 || view.getHeight() <= 0) continue;
                Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bmp);
                // JPEG keeps no alpha, so transparent parts are painted white rather than left to
                // the encoder.
                canvas.drawColor(Color.WHITE);
                view.draw(canvas);
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, quality, jpeg);
                // Frees the pixels before the next view is drawn; only the compressed bytes are
                // kept.
                bmp.recycle();
                jpegs.add(jpeg.toByteArray());
                sizes.add(new int[]{view.getWidth(), view.getHeight()});
                // Page objects are 3, 6, 9 and so on; this must match the numbering object() gives
                // in the loop below, so the second page is listed as "6 0 R".
                kids.append(3 + 3 * (jpegs.size() - 1)).append(" 0 R ");
            }
            write(pdf, "%PDF-1.4\n");
            // object() numbers by call order, so the catalog must be written first as 1 and the
            // page tree second as 2; "2 0 R" and "/Root 1 0 R" depend on this.
            object(pdf, offsets, "<< /Type /Catalog /Pages 2 0 R >>");
            // With no drawable views, Kids is empty and Count is 0.
            object(pdf, offsets, "<< /Type /Pages /Kids [" + kids + "] /Count " + jpegs.size() + " >>");
            for (int i = 0; i < jpegs.size(); i++) {
                // n is this page's object number; its content stream is n + 1 and its image n + 2,
                // in the order they are written.
                int n = 3 + 3 * i, w = sizes.get(i)[0], h = sizes.get(i)[1];
                // For example, a 1080×1920 view gives round(1920 × 595 / 1080) = 1058 points.
                int height = Math.round(h * (float) PAGE_WIDTH / w);
                object(pdf, offsets, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + PAGE_WIDTH + " " + height
                        + "] /Resources << /XObject << /Im0 " + (n + 2) + " 0 R >> >> /Contents " + (n + 1) + " 0 R >>");
                // An image XObject is drawn into the unit square, so this cm matrix stretches it
                // to PAGE_WIDTH × height; q and Q save and restore the graphics state.
                byte[] content = ("q " + PAGE_WIDTH + " 0 0 " + height + " 0 0 cm /Im0 Do Q").getBytes(StandardCharsets.US_ASCII);
                stream(pdf, offsets, "<< /Length " + content.length + " >>", content);
                // DCTDecode lets the JPEG bytes go in unchanged; Width and Height are in pixels,
                // not points.
                stream(pdf, offsets, "<< /Type /XObject /Subtype /Image /Width " + w + " /Height " + h
                        + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode /Length " + jpegs.get(i).length + " >>", jpegs.get(i));
            }
            // startxref must point at the first byte of the "xref" line.
            int xref = pdf.size();
            // Entry 0 is the head of the free list, with generation 65535, so the table has one
            // more entry than there are objects.
            StringBuilder table = new StringBuilder("xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
            // Each entry must be exactly 20 bytes; Locale.ROOT keeps the digits ASCII on any
            // device locale.
            for (int offset : offsets) table.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
            table.append("trailer\n<< /Size ").append(offsets.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
            write(pdf, table.toString());
            // Nothing reaches out until here, so a failure while drawing writes no partial file,
            // though out is still closed.
            pdf.writeTo(out);
        } finally {
            // A failed close is swallowed so it cannot replace an exception thrown from the try
            // block.
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The offset is taken before writing; the object number is the list size after the add, so
     * numbering starts at 1.
     */
    private static void object(ByteArrayOutputStream pdf, List<Integer> offsets, String body) throws IOException {
        offsets.add(pdf.size());
        write(pdf, offsets.size() + " 0 obj\n" + body + "\nendobj\n");
    }

    /**
     * Same numbering as object(); the caller's dictionary must give /Length equal to data.length.
     */
    private static void stream(ByteArrayOutputStream pdf, List<Integer> offsets, String dict, byte[] data) throws IOException {
        offsets.add(pdf.size());
        write(pdf, offsets.size() + " 0 obj\n" + dict + "\nstream\n");
        pdf.write(data);
        write(pdf, "\nendstream\nendobj\n");
    }

    private static void write(ByteArrayOutputStream pdf, String s) throws IOException {
        // All PDF text here is ASCII; any other character would be encoded as '?'.
        pdf.write(s.getBytes(StandardCharsets.US_ASCII));
    }
}
