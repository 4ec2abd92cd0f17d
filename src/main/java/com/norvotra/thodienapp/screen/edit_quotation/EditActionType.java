/*
 * Chooses whether the quotation editing activity opens its create or update flow.
 */
package com.norvotra.thodienapp.screen.edit_quotation;

public enum EditActionType {
    CREATE_NEW, UPDATE
}
