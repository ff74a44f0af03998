/*
 * One expandable menu group: a title plus its rows. ProfileMenuAdapter reads each entry of items
 * as a NameValuePair.
 */
package com.galrirel.instatistik;

import java.util.ArrayList;
import java.util.List;

public class MenuGroup {
    public String title;
    public final List details = new ArrayList();
    public final List items = new ArrayList();

    public MenuGroup(String title) {
        this.title = title;
    }
}
