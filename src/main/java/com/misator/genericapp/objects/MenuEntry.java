/*
 * Plain holder for one menu item: id, name, external flag and URL.
 */
package com.misator.genericapp.objects;

public class MenuEntry {
    public int id;
    public String name;
    public boolean external;
    public String url;

    public MenuEntry() {
    }
}
