/*
 * Plain holder for an OS type string and a last-update string, set and read through setters and
 * getters with no parsing or checks.
 */
package com.alnefen.had.unit;

public class DBUpdate {
    private String ostype;
    private String lastupdate;

    public String getLastupdate() {
        return lastupdate;
    }

    public String getOstype() {
        return ostype;
    }

    public void setLastupdate(String lastupdate) {
        this.lastupdate = lastupdate;
    }

    public void setOstype(String ostype) {
        this.ostype = ostype;
    }
}
