// Stand-in for pdfium-android's PdfiumCore, the renderer of the PDF viewer: its native Android libraries can't run on
// the JVM of the tests. It reads a PDF's pages (their boxes and the text strings of uncompressed content streams) and
// draws each page as white paper with its strings, line by line. Only the members the PDF viewer calls.
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.util.Size;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses the raw PDF text with regular expressions into per-page boxes and string lists, kept in a
 * map under the counter written to mNativeDocPtr, and draws each page as a white sheet with its
 * strings in rows, where the library renders pages through its native engine.
 */
public class PdfiumCore {

  private static final Pattern OBJECT = Pattern.compile("(\\d+) 0 obj(.*?)endobj", Pattern.DOTALL);
  private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
  private static final Pattern BOX = Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*]");
  private static final Pattern CONTENTS = Pattern.compile("/Contents\\s+(\\d+) 0 R");
  private static final Pattern STRING = Pattern.compile("\\(((?:\\\\.|[^\\\\)])*)\\)");

  private static class Page {
    float width = 595;
    float height = 842;
    final List<String> lines = new ArrayList<>();
  }

  private final int dpi;
  private final Map<Long, List<Page>> documents = new HashMap<>();
  private long nextDocument = 1;

  public PdfiumCore(Context context) {
    dpi = context.getResources().getDisplayMetrics().densityDpi;
  }

  public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
    PdfDocument document = newDocument(read(new FileInputStream(fd.getFileDescriptor())), password);
    document.parcelFileDescriptor = fd;
    return document;
  }

  /**
   * The password goes unused, and objects are found only as plain text, so compressed object
   * streams yield no pages; the library opens encrypted files with the password.
   */
  public PdfDocument newDocument(byte[] data, String password) throws IOException {
    String text = new String(data, StandardCharsets.ISO_8859_1);
    if (!text.startsWith("%PDF-")) throw new IOException("File is not a PDF");
    Map<String, String> objects = new HashMap<>();
    List<String> pageObjects = new ArrayList<>();
    Matcher object = OBJECT.matcher(text);
    while (object.find()) {
      objects.put(object.group(1), object.group(2));
      if (PAGE.matcher(object.group(2)).find()) pageObjects.add(object.group(2));
    }
    List<Page> pages = new ArrayList<>();
    for (String body : pageObjects) {
      Page page = new Page();
      Matcher box = BOX.matcher(body);
      if (box.find()) {
        page.width = Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1));
        page.height = Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2));
      }
      Matcher contents = CONTENTS.matcher(body);
      String stream = contents.find() ? objects.get(contents.group(1)) : null;
      // Pages whose content stream has a /Filter get no text and draw blank.
      if (stream != null && !stream.contains("/Filter")) {
        Matcher string = STRING.matcher(stream);
        while (string.find()) page.lines.add(string.group(1).replaceAll("\\\\(.)", "$1"));
      }
      pages.add(page);
    }
    if (pages.isEmpty()) throw new IOException("PDF has no pages");
    PdfDocument document = new PdfDocument();
    document.mNativeDocPtr = nextDocument++;
    documents.put(document.mNativeDocPtr, pages);
    return document;
  }

  public int getPageCount(PdfDocument doc) {
    return documents.get(doc.mNativeDocPtr).size();
  }

  public long openPage(PdfDocument doc, int pageIndex) {
    doc.mNativePagesPtr.put(pageIndex, (long) pageIndex + 1);
    return pageIndex + 1;
  }

  /** The page's size in pixels at the screen's density. */
  public Size getPageSize(PdfDocument doc, int index) {
    Page page = documents.get(doc.mNativeDocPtr).get(index);
    return new Size((int) (page.width * dpi / 72), (int) (page.height * dpi / 72));
  }

  public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY, int drawSizeX,
      int drawSizeY, boolean renderAnnot) {
    Page page = documents.get(doc.mNativeDocPtr).get(pageIndex);
    float scale = drawSizeX / page.width;
    Canvas canvas = new Canvas(bitmap);
    canvas.translate(startX, startY);
    canvas.scale(scale, drawSizeY / page.height);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(Color.WHITE);
    canvas.drawRect(0, 0, page.width, page.height, paint);
    paint.setColor(Color.BLACK);
    paint.setTextSize(9);
    for (int i = 0; i < page.lines.size(); i++) canvas.drawText(page.lines.get(i), 40, 40 + 12 * i, paint);
  }

  /**
   * Metadata, table of contents and links are always empty here, whatever the file holds.
   */
  public PdfDocument.Meta getDocumentMeta(PdfDocument doc) {
    return new PdfDocument.Meta();
  }

  public List<PdfDocument.Bookmark> getTableOfContents(PdfDocument doc) {
    return Collections.emptyList();
  }

  public List<PdfDocument.Link> getPageLinks(PdfDocument doc, int pageIndex) {
    return Collections.emptyList();
  }

  /**
   * The rotate argument is ignored, so rotated pages map as unrotated.
   */
  public RectF mapRectToDevice(PdfDocument doc, int pageIndex, int startX, int startY, int sizeX, int sizeY,
      int rotate, RectF coords) {
    Page page = documents.get(doc.mNativeDocPtr).get(pageIndex);
    float x = sizeX / page.width;
    float y = sizeY / page.height;
    return new RectF(startX + coords.left * x, startY + (page.height - coords.top) * y,
        startX + coords.right * x, startY + (page.height - coords.bottom) * y);
  }

  public void closeDocument(PdfDocument doc) {
    documents.remove(doc.mNativeDocPtr);
    doc.mNativePagesPtr.clear();
    if (doc.parcelFileDescriptor != null) {
      try {
        doc.parcelFileDescriptor.close();
      } catch (IOException ignored) {
        // already closed
      }
      doc.parcelFileDescriptor = null;
    }
  }

  private static byte[] read(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
    return out.toByteArray();
  }
}
