/*
 * Plain data holder: a tag, per-kind int fields and an upcoming-names array.
 */
package com.eltalia.clashroyalechests.model;

public class Chest {

    public String tag;

    public int epic;
    public int legendary;

    public int magical;

    public int superMagical;

    public int giant;

    public String[] upcoming;
}
