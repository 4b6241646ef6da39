/*
 * Stand-in for the cloud-drive client's session (sign-in service, not rebuilt here). No session is
 * ever signed in, so the app never holds one; an upload made through it is refused.
 */
package com.b.a;

import java.io.File;

public class w {

    /** An upload of a file into a drive folder. */
    public ad a(String path, String name, File file) {
        return new ad(path + "/" + name);
    }
}
