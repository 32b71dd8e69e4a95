/* Stand-in for the office document renderer's viewer screen (com.wxiwei.office.officereader.AppActivity):
 * shows the file's name and its text: the text itself for .txt and .csv, the text read from the
 * document's XML parts for the zip-based Office formats (Word, Excel, PowerPoint), the name alone for
 * the older binary formats. */
package com.wxiwei.office.officereader;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Xml;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Shows only a bold file name above plain text, unlike the office renderer's viewer, which lays
 * documents out as pages with their formatting, tables and pictures.
 */
public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("filePath");
        File file = new File(path == null ? "" : path);

        String text;
        try {
            text = readText(file);
        } catch (Exception e) {
            text = e.getMessage();
        }

        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(32, 32, 32, 32);
        TextView name = new TextView(this);
        name.setTypeface(Typeface.DEFAULT_BOLD);
        name.setText(file.getName());
        page.addView(name);
        if (text != null && !text.isEmpty()) {
            TextView body = new TextView(this);
            body.setPadding(0, 24, 0, 0);
            body.setText(text);
            page.addView(body);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(page);
        setContentView(scroll);
    }

    /** The file's text, or null when the format keeps it in a binary form this screen does not read. */
    static String readText(File file) throws Exception {
        String name = file.getName().toLowerCase();
        String ext = name.substring(name.lastIndexOf('.') + 1);
        switch (ext) {
            case "txt":
            case "csv":
                return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            case "docx":
            case "docm":
            case "dotx":
                try (ZipFile zip = new ZipFile(file)) {
                    return paragraphs(zip, zip.getEntry("word/document.xml"));
                }
            // Only each slide's text is shown, in slide order, where the office renderer draws
            // every slide.
            case "pptx":
                try (ZipFile zip = new ZipFile(file)) {
                    StringBuilder out = new StringBuilder();
                    for (ZipEntry slide : numbered(zip, "ppt/slides/slide")) {
                        out.append(paragraphs(zip, slide));
                    }
                    return out.toString();
                }
            case "xlsx":
            case "xlsm":
            case "xltx":
            case "xltm":
            case "xlam":
                try (ZipFile zip = new ZipFile(file)) {
                    return sheets(zip);
                }
            // Older binary formats such as doc, xls and ppt, and PDF, show the file name alone
            // here, while the office renderer opens and draws them.
            default:
                return null;
        }
    }

    /** Entries named prefix + number + ".xml", in number order (slide2 before slide10). */
    private static List<ZipEntry> numbered(ZipFile zip, String prefix) {
        TreeMap<Integer, ZipEntry> byNumber = new TreeMap<>();
        for (ZipEntry entry : Collections.list(zip.entries())) {
            String n = entry.getName();
            if (n.startsWith(prefix) && n.endsWith(".xml")) {
                try {
                    byNumber.put(Integer.parseInt(n.substring(prefix.length(), n.length() - 4)), entry);
                } catch (NumberFormatException ignored) {
                    // slideLayout1.xml and the like are not slides.
                }
            }
        }
        return new ArrayList<>(byNumber.values());
    }

    private static XmlPullParser open(ZipFile zip, ZipEntry entry) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        InputStream in = zip.getInputStream(entry);
        parser.setInput(in, "UTF-8");
        return parser;
    }

    /** Tag name without its namespace prefix ("w:t" gives "t"). */
    private static String local(XmlPullParser parser) {
        String n = parser.getName();
        return n.substring(n.indexOf(':') + 1);
    }

    /** Word and PowerPoint text: the text runs (t) of each paragraph (p), a line per paragraph. */
    private static String paragraphs(ZipFile zip, ZipEntry entry) throws Exception {
        if (entry == null) return null;
        StringBuilder out = new StringBuilder();
        XmlPullParser parser = open(zip, entry);
        boolean inText = false;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String tag = local(parser);
                if (tag.equals("t")) inText = true;
                else if (tag.equals("tab")) out.append('\t');
                else if (tag.equals("br")) out.append('\n');
            } else if (event == XmlPullParser.END_TAG) {
                String tag = local(parser);
                if (tag.equals("t")) inText = false;
                else if (tag.equals("p")) out.append('\n');
            } else if (event == XmlPullParser.TEXT && inText) {
                out.append(parser.getText());
            }
        }
        return out.toString();
    }

    /** Excel text: each sheet's rows, cells separated by tabs; shared strings are looked up. */
    private static String sheets(ZipFile zip) throws Exception {
        List<String> shared = new ArrayList<>();
        ZipEntry strings = zip.getEntry("xl/sharedStrings.xml");
        if (strings != null) {
            XmlPullParser parser = open(zip, strings);
            StringBuilder item = null;
            boolean inText = false;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = local(parser);
                    if (tag.equals("si")) item = new StringBuilder();
                    else if (tag.equals("t")) inText = true;
                } else if (event == XmlPullParser.END_TAG) {
                    String tag = local(parser);
                    if (tag.equals("si")) shared.add(item.toString());
                    else if (tag.equals("t")) inText = false;
                } else if (event == XmlPullParser.TEXT && inText && item != null) {
                    item.append(parser.getText());
                }
            }
        }
        StringBuilder out = new StringBuilder();
        for (ZipEntry sheet : numbered(zip, "xl/worksheets/sheet")) {
            XmlPullParser parser = open(zip, sheet);
            String type = null;
            boolean inValue = false;
            boolean firstCell = true;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = local(parser);
                    if (tag.equals("c")) {
                        type = parser.getAttributeValue(null, "t");
                        if (!firstCell) out.append('\t');
                        firstCell = false;
                    } else if (tag.equals("v") || tag.equals("t")) {
                        inValue = true;
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    String tag = local(parser);
                    if (tag.equals("v") || tag.equals("t")) inValue = false;
                    else if (tag.equals("row")) {
                        out.append('\n');
                        firstCell = true;
                    }
                } else if (event == XmlPullParser.TEXT && inValue) {
                    String value = parser.getText();
                    if ("s".equals(type)) {
                        int index = Integer.parseInt(value.trim());
                        out.append(index < shared.size() ? shared.get(index) : "");
                    } else {
                        out.append(value);
                    }
                }
            }
        }
        return out.toString();
    }
}
