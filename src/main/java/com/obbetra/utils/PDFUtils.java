package com.obbetra.utils;

import android.app.Activity;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.io.MemoryUsageSetting;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;

import java.io.File;
import java.io.IOException;

/**
 * PDF checks made before a tool touches a file.
 */
public class PDFUtils {
    private final Activity mContext;
    private final boolean mIsDark;

    public PDFUtils(Activity context, boolean isDark) {
        mContext = context;
        mIsDark = isDark;
        PDFBoxResourceLoader.init(context.getApplicationContext());
    }

    /**
     * True for a PDF that needs a password to open or that carries any encryption. A file that
     * cannot be read as a PDF at all throws, so callers can report it as malformed.
     */
    public boolean isPDFEncrypted(String path) throws IOException {
        try (PDDocument document = PDDocument.load(new File(path), MemoryUsageSetting.setupTempFileOnly())) {
            return document.isEncrypted();
        } catch (InvalidPasswordException e) {
            return true;
        }
    }

    /**
     * Number of pages of a readable PDF.
     */
    public int getPageCount(String path) throws IOException {
        try (PDDocument document = PDDocument.load(new File(path), MemoryUsageSetting.setupTempFileOnly())) {
            return document.getNumberOfPages();
        }
    }
}
