package com.almevik.chatsystem.common.util;

/**
 * The chat module's StringUtil: the same helpers as the app's, which it inherits.
 */
public class StringUtil extends com.norvotra.thodienapp.common.util.StringUtil {
}
