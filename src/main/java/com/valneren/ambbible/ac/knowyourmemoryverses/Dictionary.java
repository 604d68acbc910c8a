/*
 * Holds a name and a description for one dictionary entry; CustomAdapter shows both in a row and
 * filters entries by name.
 */
package com.valneren.ambbible.ac.knowyourmemoryverses;

public class Dictionary {
    String Name;
    String des;

    /**
     * The description argument is stored in des, which getDes returns.
     */
    public Dictionary(String Name, String description) {
        this.Name=Name;
        this.des=description;
    }

    public String getName() {
        return Name;
    }

    public String getDes() {
        return des;
    }

    public void setName(String Name) {
        this.Name=Name;
    }

    public void setDes(String description) {

        this.des=description;
    }
}
