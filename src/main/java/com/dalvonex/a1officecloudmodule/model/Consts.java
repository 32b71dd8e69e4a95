/*
 * Maps file extensions to MIME types and row icons, and holds extension and MIME string constants.
 * The adapter takes the text after a title's last dot and passes it to imageType for the row icon;
 * viewMimeType expects that same dot-less form. All members are instance members, so callers
 * create a Consts first, as the adapter does on every bind.
 */
package com.dalvonex.a1officecloudmodule.model;

import com.dalvonex.a1officecloudmodule.R;

public class Consts {

    /**
     * The EXT_ constants other than EXT_ALL carry a leading dot, while the switch keys below do
     * not, so they can't be passed to those methods unchanged: viewMimeType(EXT_DOCX) misses every
     * case and returns application/pdf.
     */
    public final String EXT_ALL = "all";
    public final String EXT_PDF = ".pdf";
    public final String EXT_EPUB = ".epub";
    public final String EXT_DOCX = ".docx";
    public final String EXT_DOC = ".doc";
    public final String EXT_DOCM = ".docm";
    public final String EXT_DOT = ".dot";
    public final String EXT_DOTX = ".dotx";
    public final String EXT_DOTM = ".dotm";
    public final String EXT_TXT = ".txt";
    public final String EXT_XLS = ".xls";
    public final String EXT_XLSX = ".xlsx";
    public final String EXT_XLAM = ".xlam";
    public final String EXT_XLSB = ".xlsb";
    public final String EXT_XLSM = ".xlsm";
    public final String EXT_XLTX = ".xltx";
    public final String EXT_XLTM = ".xltm";
    public final String EXT_CSV = ".csv";
    public final String EXT_HTML = ".html";
    public final String EXT_PPT = ".ppt";
    public final String EXT_PPTX = ".pptx";
    public final String EXT_POT = ".pot";
    public final String EXT_PPS = ".pps";
    public final String EXT_PPA = ".ppa";
    public final String EXT_POTM = ".potm";
    public final String EXT_PNG = ".png";
    /**
     * Flat list of MIME types offered for opening, grouped by the inline markers; the initializer
     * runs per instance, so each Consts holds its own array and changing one leaves the others
     * alone.
     */
    public String[] supportedOpenMimeTypes = {
        "application/pdf",
        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        "application/msword",
        "application/vnd.ms-word.document.macroEnabled.12",
        "application/vnd.openxmlformats-officedocument.wordprocessingml.template",
        "application/vnd.ms-word.template.macroEnabled.12",
        "text/html",
        //POWERPOINT
        "application/vnd.ms-powerpoint.addin.macroEnabled.12",
        "application/vnd.openxmlformats-officedocument.presentationml.presentation",
        "text/plain",
        "application/vnd.ms-powerpoint.template.macroEnabled.12",
        //EXCEL
        "application/vnd.ms-excel",
        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
        "application/vnd.ms-excel.addin.macroEnabled.12",
        "application/vnd.ms-excel.sheet.binary.macroEnabled.12",
        "application/vnd.ms-excel.sheet.macroEnabled.12",
        "application/vnd.openxmlformats-officedocument.spreadsheetml.template",
        "application/vnd.ms-excel.template.macroEnabled.12"

    };

    /**
     * Matching is exact and case-sensitive on the extension without its dot, and any unmatched key
     * falls to the default application/pdf. "pdf" itself has no case and gets its type from the
     * default, and so do "DOCX" and ".docx". A null argument throws NullPointerException, as any
     * switch on a null String does.
     */
    public String viewMimeType(String fileExt) {
        String type = "";
        switch (fileExt) {
            //WORD
            case "doc": type = "application/msword";break;
            case "dot": type = "application/msword";break;
            case "docx": type = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";break;
            case "docm": type = "application/vnd.ms-word.document.macroEnabled.12";break;
            case "dotx": type = "application/vnd.openxmlformats-officedocument.wordprocessingml.template";break;
            //EXCEL
            case "xls": type = "application/vnd.ms-excel";break;
            case "xlt": type = "application/vnd.ms-excel";break;
            case "xlb": type = "application/vnd.ms-excel";break;
            case "xlsx": type = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";break;
            case "xlam": type = "application/vnd.ms-excel.addin.macroEnabled.12";break;
            case "xlsb": type = "application/vnd.ms-excel.sheet.binary.macroEnabled.12";break;
            case "xlsm": type = "application/vnd.ms-excel.sheet.macroEnabled.12";break;
            case "xltx": type = "application/vnd.openxmlformats-officedocument.spreadsheetml.template";break;
            case "xltm": type = "application/vnd.ms-excel.template.macroEnabled.12";break;
            //POWERPOINT
            case "ppt": type = "application/vnd.ms-powerpoint";break;
            case "pps": type = "application/vnd.ms-powerpoint";break;
            case "potm": type = "application/vnd.ms-powerpoint.template.macroEnabled.12";break;
            case "pptx": type = "application/vnd.openxmlformats-officedocument.presentationml.presentation";break;
            //OTHER
            case "text": type = "text/plain";break;
            case "txt": type = "text/plain";break;
            case "pot": type = "text/plain";break;
            case "brf": type = "text/plain";break;
            case "srt": type = "text/plain";break;
            case "asc": type = "text/plain";break;
            case "htm": type = "text/html";break;
            case "html": type = "text/html";break;
            case "shtml": type = "text/html";break;
            default: type = "application/pdf";break;
        }
        return type;
    }

    /**
     * Uses the same dot-less, case-sensitive keys as viewMimeType but not the same set. "pdf" has
     * its own case here, while "txt", "pot" and "dotm" have none and get file_96. For example,
     * "report.txt" gives "txt", which falls to the generic icon. A null argument throws here too.
     */
    public int imageType(String ext){
        return switch (ext) {
            case "pdf" -> R.drawable.pdf_96;
            case "dot", "doc", "dotx", "docx", "docm" -> R.drawable.docx_96;
            case "xlb", "xlt", "xls", "xlsx", "xlam", "xlsb", "xlsm", "xltx", "xltm" -> R.drawable.xls_96;
            case "pps", "ppt", "pptx", "potm" -> R.drawable.ppt_96;
            case "html", "htm", "shtml" -> R.drawable.html_96;
            default -> R.drawable.file_96;
        };
    }
}
