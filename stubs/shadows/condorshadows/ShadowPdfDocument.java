package condorshadows;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;

import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDResources;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.common.PDStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the device's PdfDocument (a Robolectric shadow, registered in
 * robolectric.properties; PrintedPdfDocument extends it): Robolectric has no PDF writer, so each
 * page's canvas records the text and lines drawn on it as PDF operators, and writeTo hands them to
 * pdfbox-android, which writes the document (one page per page started, of the page's size in
 * points, text in Helvetica).
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {

    private final List<PdfDocument.PageInfo> pages = new ArrayList<PdfDocument.PageInfo>();
    private final List<PageCanvas> canvases = new ArrayList<PageCanvas>();

    /** No native document, so no close guard either. */
    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo) {
        PageCanvas canvas = new PageCanvas(pageInfo.getPageHeight());
        // The page is listed as soon as it is started, not on finishPage as in Android, and
        // nothing checks that the previous page was finished.
        pages.add(pageInfo);
        canvases.add(canvas);
        return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, canvas), ClassParameter.from(PdfDocument.PageInfo.class, pageInfo));
    }

    /**
     * This checks nothing, unlike Android, which throws for a page that is not the current one or
     * for a closed document.
     */
    @Implementation
    protected void finishPage(PdfDocument.Page page) {
    }

    @Implementation
    protected List<PdfDocument.PageInfo> getPages() {
        return new ArrayList<PdfDocument.PageInfo>(pages);
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        PDDocument document = new PDDocument();
        try {
            for (int i = 0; i < pages.size(); i++) {
                PDPage page = new PDPage(new PDRectangle(pages.get(i).getPageWidth(), pages.get(i).getPageHeight()));
                COSDictionary font = new COSDictionary();
                font.setItem(COSName.TYPE, COSName.FONT);
                font.setItem(COSName.SUBTYPE, COSName.TYPE1);
                font.setName(COSName.BASE_FONT, "Helvetica");
                font.setItem(COSName.ENCODING, COSName.WIN_ANSI_ENCODING);
                COSDictionary fonts = new COSDictionary();
                fonts.setItem(COSName.getPDFName("F1"), font);
                COSDictionary resources = new COSDictionary();
                resources.setItem(COSName.FONT, fonts);
                page.setResources(new PDResources(resources));
                page.setContents(new PDStream(document, new ByteArrayInputStream(canvases.get(i).operators.toByteArray())));
                document.addPage(page);
            }
            document.save(out);
        } finally {
            document.close();
        }
    }

    /**
     * This does nothing, so the document stays usable after close, whereas later calls on
     * Android's throw.
     */
    @Implementation
    protected void close() {
    }

    /** The page's canvas: what is drawn on it becomes PDF operators (y turned to grow upwards). */
    static class PageCanvas extends Canvas {

        private static final Charset WIN_ANSI = Charset.forName("windows-1252");
        final ByteArrayOutputStream operators = new ByteArrayOutputStream();
        private final int height;

        PageCanvas(int height) {
            this.height = height;
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            StringBuilder literal = new StringBuilder();
            for (byte b : text.getBytes(WIN_ANSI)) {
                int c = b & 0xff;
                if (c == '(' || c == ')' || c == '\\') {
                    literal.append('\\').append((char) c);
                } else if (c < 32 || c > 126) {
                    literal.append(String.format(Locale.ROOT, "\\%03o", c));
                } else {
                    literal.append((char) c);
                }
            }
            // Only the paint's text size is kept, and its colour and typeface are ignored.
            write(String.format(Locale.ROOT, "BT /F1 %.1f Tf %.1f %.1f Td (%s) Tj ET\n", paint.getTextSize(), x, height - y, literal));
        }

        @Override
        public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
            write(String.format(Locale.ROOT, "%.1f %.1f m %.1f %.1f l S\n", startX, height - startY, stopX, height - stopY));
        }

        private void write(String operator) {
            byte[] bytes = operator.getBytes(WIN_ANSI);
            operators.write(bytes, 0, bytes.length);
        }
    }
}
