package com.dalvonex.docreadermain.app;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shared log tags, intent extra keys and the list of file extensions the app can open.
 */
public class Consts {

    /**
     * Log tag for a file that arrives from outside the app (VIEW intent, notification).
     */
    public static final String TAG_INTENT_FILE_OPEN = "intent_file_open";
    /**
     * Log tag for a file opened from inside the app (lists, picker, tool folders).
     */
    public static final String TAG_INTENT_FILE_OPEN_NATIVE = "intent_file_open_native";

    /**
     * Extra holding the format SelectFileActivity lists: "all", ".pdf", ".doc" or ".docx".
     */
    public static final String KEY_FORMAT = "key_format";
    /**
     * Extra holding the List of FileInstance values SelectFileActivity returns.
     */
    public static final String KEY_SELECTED_FILES = "key_selected_files";
    /**
     * Extra holding the path a viewer shows.
     */
    public static final String KEY_VIEW_FILE_PATH = "key_view_file_path";
    /**
     * Extra holding the path of the file as the user picked it, used for sharing.
     */
    public static final String KEY_ORIGINAL_FILE_PATH = "key_original_file_path";

    /**
     * Lower-case extensions ActivityFileList.handleFile opens, each both without and with the
     * leading dot, so a lookup works whichever form the extension helper returns.
     */
    public static final List<String> EXT_ARR = new ArrayList<>();

    static {
        List<String> extensions = Arrays.asList(
                "pdf",
                "doc", "docx", "docm", "dot", "dotx",
                "txt",
                "ppt", "pptx", "ppa", "pps",
                "xls", "xlsx", "xlsm", "xlsb", "xlam", "xltm", "xltx", "csv",
                "html");
        for (String ext : extensions) {
            EXT_ARR.add(ext);
            EXT_ARR.add("." + ext);
        }
    }
}
