/*
 * Enumerates two list kinds, NORMAL and ADD_FILE, with no fields or behavior of their own.
 */
package com.norvotra.thodienapp.common.view.show_image;

public enum ListType {
    NORMAL,
    ADD_FILE
}
