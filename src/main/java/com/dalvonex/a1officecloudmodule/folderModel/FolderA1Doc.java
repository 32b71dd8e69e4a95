/*
 * Firestore maps each folder document's fields onto these public fields by name.
 */
package com.dalvonex.a1officecloudmodule.folderModel;

public class FolderA1Doc {
    public String folder_name;
    public double total_size;
    public int number_of_files;

}
