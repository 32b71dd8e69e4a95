/*
 * Pulls plain text out of documents on disk, either every page of a PDF through iText or every
 * line of a text file, and returns it as one string. A failure is printed, and the method returns
 * whatever text it had gathered before the failure.
 */
package com.dalvonex.docreadermain.app.contentReader;

import android.content.Context;
import android.util.Log;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class ContentReadFromFiles {

    private Context context;

    public ContentReadFromFiles(Context context) {
        this.context=context;
    }

    /**
     * Returns pages one through N, each trimmed and ended by a newline; if reading fails part way,
     * the earlier pages are still returned, and an unopenable file gives an empty string.
     */
    public String ReadFromPdf(String path){
        String strValue="";
        try {
            // Creating pdf reader for FilePath which we want to read
            PdfReader pdfReader = new PdfReader(path);

            // Finding total number of pages in PDF File
            int page = pdfReader.getNumberOfPages();

            // iText numbers pages from 1, so the pre-increment passes 1..N: for 3 pages i is 0, 1,
            // 2 and the calls get 1, 2, 3.
            for (int i = 0; i < page; ) {
                // Extracting text from perticular page and storing it in strValue variable
                strValue += PdfTextExtractor.getTextFromPage(pdfReader, ++i).trim() + "\n";
            }

            // Closing the pdfReader
            pdfReader.close();
            Log.e("Data extract",strValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strValue;
    }

    public String ReadFromTextFile(String path){
        File myFile = new File(path);
        StringBuilder sb = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new FileReader(myFile))) {
            String line;
            // readLine drops line endings, so one '\n' is appended per line; a last line without
            // an ending gains one, and \r\n becomes \n.
            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append('\n');
            }
            br.close();
            Log.e("Text File",sb.toString());
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return sb.toString();
    }
}
