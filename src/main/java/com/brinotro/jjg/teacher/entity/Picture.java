/*
 * Picture reference with a type and url; equality compares urls ignoring case, while the hash
 * mixes the url with the type.
 */
package com.brinotro.jjg.teacher.entity;

import com.brinotro.jjg.teacher.annotation.DbColumn;
import com.brinotro.jjg.teacher.annotation.DbTable;

@DbTable(table = "picture")
public class Picture extends AbstractEntity {

    public static final int TYPE_COVER = 0;

    @DbColumn
    public int type;

    @DbColumn
    public String url;

    public Picture() {
    }

    public Picture(int type, String url) {
        this.type = type;
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        return ((Picture) o).url.equalsIgnoreCase(url);
    }

    @Override
    public int hashCode() {
        StringBuilder sb = new StringBuilder();
        // Builds the hash from the url text followed by the type, e.g. url "a.jpg" with type 0
        // hashes the string "a.jpg0".
        sb.append(url).append(type);
        return sb.toString().hashCode();
    }
}
