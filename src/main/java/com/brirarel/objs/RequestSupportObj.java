/*
 * Title and subtitle pair set by the only constructor and changeable through setters. The
 * constructor appears above the field declarations, which Java allows.
 */
package com.brirarel.objs;

public class RequestSupportObj {
    public RequestSupportObj(String itemTitle, String itemSubtitle) {
        this.itemTitle = itemTitle;
        this.itemSubtitle = itemSubtitle;
    }

    private String itemTitle;
    private String itemSubtitle;

    public String getItemSubtitle() {
        return itemSubtitle;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemSubtitle(String itemSubtitle) {
        this.itemSubtitle = itemSubtitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

}
