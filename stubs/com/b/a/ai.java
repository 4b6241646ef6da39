/*
 * Stand-in for the cloud-drive client's exception (sign-in service, not rebuilt here).
 */
package com.b.a;

public class ai extends Exception {

    public ai(String message) {
        super(message);
    }
}
