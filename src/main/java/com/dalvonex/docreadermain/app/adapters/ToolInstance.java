/*
 * Holds one tool entry: a display name, a modified time, and two flags that start false and can
 * only be switched on through setPro and setControl. The constants name tools and their folders as
 * string keys. Most folder keys are the matching tool key with a "folder_" prefix, but the
 * e-signature keys differ beyond that, and print has no folder key. getName and toString both
 * return the name.
 */
package com.dalvonex.docreadermain.app.adapters;

public class ToolInstance {
    public String name;
    public long dateModified;
    public boolean pro=false;
    public boolean control=false;


    /**
     * Folder keys, one for each tool except print; "folder_merge_PDF" keeps its upper-case suffix,
     * so lookups must match case exactly.
     */
    public static final String FOLDER_SPLIT_PDF = "folder_split_pdf";
    public static final String FOLDER_COMPRESS_PDF = "folder_compress_pdf";
    public static final String FOLDER_MERGE_PDF = "folder_merge_PDF";
    public static final String FOLDER_PDF_TO_DOCX = "folder_pdf_to_docx";
    public static final String FOLDER_IMAGE_TO_PDF = "folder_image_to_pdf";
    public static final String FOLDER_PDF_TO_IMAGE = "folder_pdf_to_image";
    public static final String FOLDER_DOCX_TO_PDF = "folder_docx_to_pdf";
    public static final String FOLDER_EXCEL_TO_PDF = "folder_excel_to_pdf";
    public static final String FOLDER_INVERT_PDF = "folder_invert_pdf";
    public static final String FOLDER_ESIGNATURE_PDF = "folder_esignature_pdf";
    /**
     * Tool keys; these plain strings are what the folder keys above build on.
     */
    public static final String TOOL_SPLIT_PDF = "split_pdf";
    public static final String TOOL_COMPRESS_PDF = "compress_pdf";
    public static final String TOOL_MERGE_PDF = "merge_PDF";
    public static final String TOOL_PDF_TO_DOCX = "pdf_to_docx";
    public static final String TOOL_IMAGE_TO_PDF = "image_to_pdf";
    public static final String TOOL_PDF_TO_IMAGE = "pdf_to_image";
    public static final String TOOL_DOCX_TO_PDF = "docx_to_pdf";
    public static final String TOOL_EXCEL_TO_PDF = "excel_to_pdf";
    public static final String TOOL_INVERT_PDF = "invert_pdf";
    public static final String TOOL_E_SIGNATURE = "e_signature";
    public static final String TOOL_PRINT_PDF = "print_pdf";



    public ToolInstance(String name)
    {
        this.name=name;

    }
    /**
     * No method clears this flag once it is set.
     */
    public void setPro()
    {
        this.pro=true;
    }
    public void setControl()
    {
        this.control=true;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Returns the name, so converting the object to a string yields its display name.
     */
    public String toString()
    {
        return name;
    }
}
