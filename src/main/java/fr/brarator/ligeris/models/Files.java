/*
 * Wraps a list of File entries behind a getter and a setter; the list stays null until setFiles is
 * called.
 */
package fr.brarator.ligeris.models;

import java.util.ArrayList;

public class Files {

    ArrayList<File> files;

    public Files() {
    }

    public ArrayList<File> getFiles() {
        return files;
    }

    public void setFiles(ArrayList<File> files) {
        this.files = files;
    }

}
