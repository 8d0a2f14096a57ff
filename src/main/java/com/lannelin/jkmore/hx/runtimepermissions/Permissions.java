/*
 * Enumerates three permission outcomes: granted, denied and not found.
 */
package com.lannelin.jkmore.hx.runtimepermissions;

enum Permissions {
    GRANTED,

    DENIED,

    NOT_FOUND
}
