/* Stand-in data for the Firestore and Storage stand-ins: what the maker's project serves to the
   templates screen. A new local database gets one plain template per file type (documents in the
   "templates" collection, their files under "templates/" in the local bucket). */
package com.google.firebase.standin;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class TemplateSeed {

    private static final String[][] TEMPLATES = {
            // id, name, ext, the zip entry holding the text (null: a PDF), its XML
            {"letter", "Letter", "docx", "word/document.xml",
                    "<w:document xmlns:w=\"w\"><w:body><w:p><w:r><w:t>Dear reader,</w:t></w:r></w:p></w:body></w:document>"},
            {"budget", "Budget", "xlsx", "xl/worksheets/sheet1.xml",
                    "<worksheet><sheetData><row><c t=\"inlineStr\"><is><t>Item</t></is></c><c><v>100</v></c></row></sheetData></worksheet>"},
            {"slides", "Slides", "pptx", "ppt/slides/slide1.xml",
                    "<p:sld xmlns:p=\"p\" xmlns:a=\"a\"><a:p><a:r><a:t>Title slide</a:t></a:r></a:p></p:sld>"},
            {"notes", "Notes", "pdf", null, "Notes"},
    };

    private TemplateSeed() {
    }

    /** The templates' documents by path; their files are written into the bucket folder. */
    public static Map<String, Map<String, Object>> seed(Context context) {
        Map<String, Map<String, Object>> documents = new LinkedHashMap<>();
        File dir = new File(context.getFilesDir(), "firebase-storage/local/templates");
        for (String[] t : TEMPLATES) {
            File file = new File(dir, t[1] + "." + t[2]);
            try {
                write(file, t[3], t[4]);
            } catch (IOException e) {
                continue;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", t[0]);
            data.put("name", t[1]);
            data.put("ext", t[2]);
            data.put("url", Uri.fromFile(file).toString());
            data.put("isPro", false);
            documents.put("templates/" + t[0], data);
        }
        return documents;
    }

    private static void write(File file, String entry, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (entry == null) {
                out.write(pdf(text).getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            // Each Office file is a zip holding only this one XML entry, without the content-types
            // and relationship parts that a full Office package has.
            ZipOutputStream zip = new ZipOutputStream(out);
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(text.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.finish();
        }
    }

    /** A one-page PDF showing the text. */
    private static String pdf(String text) {
        String stream = "BT /F1 24 Tf 72 720 Td (" + text + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        return pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n").toString();
    }
}
